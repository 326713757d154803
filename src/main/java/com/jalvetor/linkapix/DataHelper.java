/*
 * Loads numbered puzzle files from the internal "pics/" folder into LinkapixInfo grids with answer
 * paths and colours, and keeps player progress and settings in libGDX Preferences. Solved puzzle
 * numbers are stored as a comma list under PICS and cached in _saveCache. save and reset drop that
 * cache and wipe the in-progress save, so later load and getNextFileName calls read fresh data.
 * Other settings live in the "Settings" preferences, and the unfinished game lives in its own
 * SAVE_TEMP_KEY preferences. InitStrings must run before Strings is read.
 */
package com.jalvetor.linkapix;

import com.jalvetor.linkapix.pay.LpxSku;
import com.jalvetor.linkapix.pay.LpxSkuInfo;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.StreamUtils;
import com.badlogic.gdx.utils.StringBuilder;
import com.badlogic.gdx.utils.TimeUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.regex.Pattern;

public class DataHelper
{
	/**
	 * Ends with a slash because puzzle file names are appended to it directly in getInfoByFile.
	 */
	static private String FOLDER_PATH = "pics/";

	public static I18NBundle Strings;

	/**
	 * Compiled once and reused by every split; the pipe and dot are escaped because they are regex
	 * metacharacters.
	 */
	static private Pattern pipePattern = Pattern.compile("\\|");
	static private Pattern semicolonPattern = Pattern.compile(";");
	static private Pattern commaPattern = Pattern.compile(",");
	static private Pattern dotPattern = Pattern.compile("\\.");
	static private Pattern spacePattern = Pattern.compile(" ");
	static private Pattern equalsPattern = Pattern.compile("=");
	static private Pattern colonPattern = Pattern.compile(":");

	/**
	 * Until this runs, Strings stays null.
	 */
	public static void InitStrings() {
		Strings = I18NBundle.createBundle(Gdx.files.internal("i18n/strings"));
	}

	static private int HINTS_INIT_COUNT = 5;

	/**
	 * -1 means the folder has not been scanned yet; getNextFileName fills it once with the largest
	 * numeric .lpix name and keeps it for the rest of the run.
	 */
	static private int maxFileName = -1;

	/**
	 * Picks a random unsolved puzzle. Every .lpix name must parse as an integer, or the scan
	 * throws NumberFormatException. With nothing solved it returns "1.lpix". With up to ten solved
	 * it draws from 1..20, otherwise from 1..maxFileName. It then walks forward, wrapping to 1,
	 * until it finds a number missing from load().
	 */
	public static String getNextFileName() {
		if (maxFileName == -1) {
			FileHandle[] files = Gdx.files.internal(FOLDER_PATH).list(".lpix");
			for (int k = 0; k < files.length; k++)
			{
				int fileNumber = Integer.parseInt(files[k].nameWithoutExtension());
				maxFileName = Math.max(maxFileName, fileNumber);
			}
		}

		int cnt = 0;
		int fileName;
		ArrayList<Integer> load = load();
		if (load.size() == 0) {
			return "1.lpix";
		} else if (load.size() <= 10) {
			fileName = MathUtils.random(1, 20);
		} else {
			fileName = MathUtils.random(1, maxFileName);
		}
		// Linear probe through the solved list. For example, with maxFileName 3 and {1,2,3} solved
		// it tries 3, 1, 2, 3, 1 and returns null, because no free puzzle exists.
		while(load.contains(fileName)) {
			fileName++;
			if (fileName > maxFileName) fileName = 1;
			if (cnt > maxFileName) {
				return null;
			}
			cnt++;
		}
		return fileName + ".lpix";
	}

	/**
	 * The name is resolved inside FOLDER_PATH, for example "12.lpix" becomes "pics/12.lpix".
	 */
	public static LinkapixInfo getInfoByFile(String fileName) {
		String filePath = FOLDER_PATH + fileName;
		FileHandle fileHandle = Gdx.files.internal(filePath);
		return getInfoByFile(fileHandle);
	}

	/**
	 * Expected layout: a sizes line that is skipped, then grid rows of space-separated numbers or
	 * "." up to a blank line, "[Answer]" or end of file. Next come answer lines of "x,y;x,y", then
	 * an optional [Colors] section of name=value lines and a [ColorMatrix] block. Returns null
	 * only after an IOException; parse errors such as NumberFormatException propagate to the
	 * caller.
	 */
	public static LinkapixInfo getInfoByFile(FileHandle file) {
		LinkapixItem[][] matrix = null;
		BufferedReader reader = null;
		ArrayList<Stack<PathItem>> fillerPathList = new ArrayList<Stack<PathItem>>();
		ElementColor[] ecolors = null;
		try {
			reader = new BufferedReader(new InputStreamReader(file.read()));
			// Skipping the sizes line
			String line = reader.readLine();

			// Raw grid rows, kept until the width and height are known and the matrix can be
			// built.
			ArrayList<String> strings = new ArrayList<String>();

			while (true) {
				line = reader.readLine();
				if (line == null) break;
				line = line.trim();
				if (line.equals("")) break;
				if (line.equals("[Answer]")) break;
				strings.add(line);
			}

			// The width comes from the first row's token count; a file with no grid rows throws
			// IndexOutOfBoundsException here.
			int lw = spacePattern.split(strings.get(0).trim()).length;
			int lh = strings.size();

			while (true) {
				line = reader.readLine();
				if (line == null) break;
				// All inner spaces are removed, so "1, 2; 3, 4" parses the same as "1,2;3,4".
				line = line.trim().replace(" ", "");
				if (line.equals("")) break;
				if (line.equals("[Colors]")) break;
				// Each line is one answer path. A trailing ";" adds no empty step, because split
				// drops trailing empty strings.
				String[] fillerPaths = semicolonPattern.split(line);

				Stack<PathItem> fillerPath = new Stack<PathItem>();
				for(int i = 0; i < fillerPaths.length; i++)
				{
					String pathStep = fillerPaths[i];
					String[] point = commaPattern.split(pathStep);
					int x = Integer.parseInt(point[0]);
					int y = Integer.parseInt(point[1]);
					fillerPath.add(new PathItem(x, y));
				}
				fillerPathList.add(fillerPath);
			}

			int[][] colorsScheme = null;
			// The colour section is parsed when "[Colors]" ended the answers, or is the line after
			// the blank line that ended them.
			if (line != null) {
				ArrayList<ElementColor> colors = new ArrayList<ElementColor>();
				if (line.equals("")) line = reader.readLine();
				if (line != null && "[Colors]".equalsIgnoreCase(line.trim())) {

					while (true) {
						line = reader.readLine();
						if (line == null) break;
						line = line.trim();
						if (line.equals("")) break;
						if (line.equals("[ColorMatrix]")) break;
						// Only the text after "=" is kept; a line without "=" throws
						// ArrayIndexOutOfBoundsException.
						String[] temp = equalsPattern.split(line);

						colors.add(new ElementColor(temp[1]));
					}
					ecolors = colors.toArray(new ElementColor[colors.size()]);
					// Getting colors scheme
					colorsScheme = new int[lw][lh];
					int i = 0;
					// i is the current colour-matrix row; reading stops at a blank line or end of
					// file.
					while (true) {
						line = reader.readLine();
						if (line == null) break;
						line = line.trim();
						if (line.equals("")) break;
						String[] temp = spacePattern.split(line);
						for(int j = 0; j < temp.length; j++)
						{
							String s = temp[j];
							if (".".equals(s)) {
								colorsScheme[j][i] = 0;
							} else {
								colorsScheme[j][i] = Integer.parseInt(s);
							}
						}
						i++;
					}
				}
				line = reader.readLine();
			}

			// Each grid row must have at least lw tokens. A "." cell stays a non-task cell with
			// default fields; any other token becomes a task with value and valueStr.
			matrix = new LinkapixItem[lw][lh];
			for (int y = 0; y < lh; y++) {
				String str = strings.get(y);
				String[] elements = spacePattern.split(str);
				for (int x = 0; x < matrix.length; x++) {
					matrix[x][y] = new LinkapixItem();
					matrix[x][y].x = x;
					matrix[x][y].y = y;
					// Every cell gets colour 0 when the file has no colour section.
					matrix[x][y].color = colorsScheme != null ? colorsScheme[x][y] : 0;
					String elem = elements[x].trim();
					if (!elem.equals(".")) {
						matrix[x][y].isTask = true;
						matrix[x][y].value = Integer.parseInt(elem);
						matrix[x][y].valueStr = elem;
					}
				}
			}
			LinkapixInfo lpx = new LinkapixInfo();
			// Width and height are taken from the built matrix rather than the skipped sizes line.
			// The file name doubles as the key.
			lpx.w = matrix.length;
			lpx.h = matrix[0].length;
			lpx.fileName = file.name();
			lpx.matrix = matrix;
			lpx.answers = fillerPathList;
			lpx.colors = ecolors;
			lpx.key = lpx.fileName;
			return lpx;

		} catch (IOException e) {
			NetHelper.postError(e);
		} finally {
			// Runs on success and on error, so the reader is closed on every path that leaves the
			// try block.
			StreamUtils.closeQuietly(reader);
		}
		return null;
	}

	static private String PUZZ_VIS = "PUZZ_VIS";
	/**
	 * Used both as the preferences file name and as the key of the solved list inside it.
	 */
	static private String PICS_KEY = "PICS";
	/**
	 * Parsed solved-puzzle numbers shared by load, save and reset; null means the next load
	 * re-reads preferences.
	 */
	static private ArrayList<Integer> _saveCache;
	/**
	 * Serialises save, reset and saveTemp against each other; load itself takes no lock.
	 */
	static private final Object _sync = new Object();

	/**
	 * Marks a puzzle solved. The extension is stripped, so "12.lpix" becomes 12. The number is
	 * added once, the list is persisted and the cache is dropped. The in-progress save is then
	 * wiped because that puzzle is finished. Any exception, such as a non-numeric name, is
	 * reported rather than thrown.
	 */
	static public void save(String fileName) {
		try {
			synchronized (_sync) {
				fileName = dotPattern.split(fileName)[0];
				int fileNum = Integer.parseInt(fileName);
				Preferences prefs = Gdx.app.getPreferences(PICS_KEY);

				ArrayList<Integer> load = load();
				// load returns the cached list itself, so this add also changes the cache until it
				// is dropped below.
				if (!load.contains(fileNum)) load.add(fileNum);

				String join = arrToString(load);
				prefs.putString(PICS_KEY, join);
				prefs.flush();
				_saveCache = null;
				clearSaveTemp();
			}
		} catch (Exception ex) {
			NetHelper.postError(ex);
		}
	}

	/**
	 * Stores an empty list string, which parseArr turns back into an empty list, and also wipes
	 * the in-progress save.
	 */
	static public void reset() {
		try {
			synchronized (_sync) {
				Preferences prefs = Gdx.app.getPreferences(PICS_KEY);
				prefs.putString(PICS_KEY, "");
				prefs.flush();
				_saveCache = null;
				clearSaveTemp();
			}
		} catch (Exception ex) {
			NetHelper.postError(ex);
		}
	}

	/**
	 * Joins with commas, for example [3, 7, 12] becomes "3,7,12"; an empty list gives "".
	 */
	static private String arrToString(ArrayList<Integer> map) {
		StringBuilder strBuild = new StringBuilder();
		for (int i = 0, len = map.size(); i < len; i++) {
			if (i != 0) strBuild.append(",");
			strBuild.append(map.get(i));
		}
		return strBuild.toString();
	}

	/**
	 * arr must hold at least as many slots as there are comma-separated values; null input leaves
	 * arr untouched.
	 */
	static private void fillArrFromStr(String input, int[] arr) {
		if (input == null) return;
		String[] split = commaPattern.split(input);
		for (int i = 0; i < split.length; i++) {
			arr[i] = Integer.parseInt(split[i]);
		}
	}

	/**
	 * Inverse of arrToString; null or "" yields an empty list, and a non-numeric entry throws
	 * NumberFormatException.
	 */
	static private ArrayList<Integer> parseArr(String str) {
		ArrayList<Integer> arr = new ArrayList<Integer>();
		if (str == null || str.isEmpty()) return arr;
		String[] split = commaPattern.split(str);
		for (int i = 0; i < split.length; i++) {
			arr.add(Integer.parseInt(split[i]));
		}
		return arr;
	}

	/**
	 * Returns the shared cached list, not a copy, so callers that mutate it change what later
	 * calls see.
	 */
	static public ArrayList<Integer> load() {
		if (_saveCache != null) return _saveCache;
		Preferences prefs = Gdx.app.getPreferences(PICS_KEY);
		_saveCache = parseArr(prefs.getString(PICS_KEY));

		return _saveCache;
	}

	static private String SETTINGS_KEY = "Settings";
	static private String SETTINGS_MINIMAP_KEY = "SettingsMinimap";
	static private String SETTINGS_HINTS_KEY = "SettingsHints";
	static private String SETTINGS_SNAP_INC_KEY = "SnapIncPrices";
	static private String SETTINGS_PAGE_INDEX_KEY = "SettingsPageIndex";
	static private String SETTINGS_GAME_TUTORIAL_SHOWED_KEY = "GameTutorialShowed";
	static private String SETTINGS_SCORES_KEY = "SettingsScores";
	static private String SETTINGS_PRICES_KEY = "SettingsPrices";
	static private String SETTINGS_SOUND_ON_KEY = "SoundOn";
	static private String SETTINGS_RANK_KEY = "Rank";
	static private String AD_DISABLED = "AdDisabled";
	static private String AD_NETS = "AdNets";
	static private String HINT_TOAST_COUNT = "HintToastCount";
	static private String NUM_START_COUNT = "NumStartCount";
	static private String MINIMAP_HINT = "MinimapHint";
	public static String REPLAY_MSG = "REPLAY_MSG";
	public static String REPLAY_NO_RET_MSG = "REPLAY_NO_RET_MSG";
	static private String EVALUATION_KEY = "EvaluationKey";
	static private String WINS_KEY = "WINS";

	static public void setPageIndex(int pageNum) {
		Preferences prefs = Gdx.app.getPreferences(SETTINGS_KEY);
		prefs.putInteger(SETTINGS_PAGE_INDEX_KEY, pageNum);
		prefs.flush();
	}

	/**
	 * A stored index past the package count falls back to 0, for example 5 with three packages
	 * gives 0.
	 */
	static public int getPageIndex() {
		Preferences prefs = Gdx.app.getPreferences(SETTINGS_KEY);
		int index = prefs.getInteger(SETTINGS_PAGE_INDEX_KEY, 0);
		if (index >= LpxGame.Instance.Assets.getPackages().size()) index = 0;
		return index;
	}

	/**
	 * Defaults to HINTS_INIT_COUNT (5) before any hint is stored. A negative stored count, which
	 * useHint can produce, is reported as 0 but left as is in storage.
	 */
	static public int getHintCount() {
		Preferences prefs = Gdx.app.getPreferences(SETTINGS_KEY);
		int i = prefs.getInteger(SETTINGS_HINTS_KEY, HINTS_INIT_COUNT);
		if (i < 0) i = 0;
		return i;
	}

	static public int getSnapInc() {
		Preferences prefs = Gdx.app.getPreferences(SETTINGS_KEY);
		return prefs.getInteger(SETTINGS_SNAP_INC_KEY, 0);
	}

	/**
	 * Pre-increment, so the new value is stored and returned: 0 becomes 1.
	 */
	static public int incSnapInc() {
		Preferences prefs = Gdx.app.getPreferences(SETTINGS_KEY);
		int snap = prefs.getInteger(SETTINGS_SNAP_INC_KEY, 0);
		prefs.putInteger(SETTINGS_SNAP_INC_KEY, ++snap);
		prefs.flush();
		return snap;
	}

	static private void setSnapInc(int count) {
		Preferences prefs = Gdx.app.getPreferences(SETTINGS_KEY);
		prefs.putInteger(SETTINGS_SNAP_INC_KEY, count);
		prefs.flush();
	}

	/**
	 * Decrements with no floor, so repeated use can store negative counts.
	 */
	static public void useHint() {
		Preferences prefs = Gdx.app.getPreferences(SETTINGS_KEY);
		int i = prefs.getInteger(SETTINGS_HINTS_KEY, HINTS_INIT_COUNT);
		prefs.putInteger(SETTINGS_HINTS_KEY, --i);
		prefs.flush();
	}

	static public boolean isGameTutorialShowed() {
		Preferences prefs = Gdx.app.getPreferences(SETTINGS_KEY);
		return prefs.getBoolean(SETTINGS_GAME_TUTORIAL_SHOWED_KEY, false);
	}

	static public void setGameTutorialShowed() {
		Preferences prefs = Gdx.app.getPreferences(SETTINGS_KEY);
		prefs.putBoolean(SETTINGS_GAME_TUTORIAL_SHOWED_KEY, true);
		prefs.flush();
	}

	/**
	 * Adds to the stored count, starting from 5 if none is stored; a stored -1 plus 10 gives 9.
	 */
	static public void purchaseHintsProcess(int num) {
		Preferences prefs = Gdx.app.getPreferences(SETTINGS_KEY);
		int hintCount = prefs.getInteger(SETTINGS_HINTS_KEY, HINTS_INIT_COUNT);
		hintCount += num;
		prefs.putInteger(SETTINGS_HINTS_KEY, hintCount);
		prefs.flush();
	}

	static public void setHintCount(int num) {
		Preferences prefs = Gdx.app.getPreferences(SETTINGS_KEY);
		prefs.putInteger(SETTINGS_HINTS_KEY, num);
		prefs.flush();
	}

	static public void setMinimap(boolean flag) {
		Preferences prefs = Gdx.app.getPreferences(SETTINGS_KEY);
		prefs.putBoolean(SETTINGS_MINIMAP_KEY, flag);
		prefs.flush();
	}

	static public boolean getMinimap() {
		Preferences prefs = Gdx.app.getPreferences(SETTINGS_KEY);
		return prefs.getBoolean(SETTINGS_MINIMAP_KEY, false);
	}

	static public void savePrices(ArrayList<LpxSkuInfo> infos) {
		Preferences prefs = Gdx.app.getPreferences(SETTINGS_KEY);
		prefs.putString(SETTINGS_PRICES_KEY, skuMapToString(infos));
		prefs.flush();
	}

	/**
	 * Writes "code|price|owned;" for each SKU, with "RUB" in prices replaced by "р.".
	 */
	static private String skuMapToString(ArrayList<LpxSkuInfo> infos) {
		StringBuilder sb = new StringBuilder();
		Iterator<LpxSkuInfo> i = infos.iterator();
		while(i.hasNext()) {
			LpxSkuInfo info = i.next();
			sb.append(info.code).append("|").append(info.price.replace("RUB", "р.")).append("|").append(info.isOwned).append(";");
		}

		return sb.toString();
	}

	/**
	 * Starts from four built-in entries chosen by locale, in the fixed order 10, 25, 50 and
	 * 50-adv. Stored entries then overwrite slots 0 to 3 when their code equals the SKU's
	 * toString. Entries that are empty, have fewer than three fields or have unknown codes are
	 * skipped.
	 */
	static public ArrayList<LpxSkuInfo> getPrices() {
		Preferences prefs = Gdx.app.getPreferences(SETTINGS_KEY);
		ArrayList<LpxSkuInfo> infos = new ArrayList<LpxSkuInfo>();
		if (LpxGame.Instance.IsRu) {
			infos.add(new LpxSkuInfo(LpxSku.SKU_10_HINT, "59 руб.", false));
			infos.add(new LpxSkuInfo(LpxSku.SKU_25_HINT, "119 руб.", false));
			infos.add(new LpxSkuInfo(LpxSku.SKU_50_HINT, "169 руб.", false));
			infos.add(new LpxSkuInfo(LpxSku.SKU_50_HINT_ADV, "169 руб.", false));
		} else {
			infos.add(new LpxSkuInfo(LpxSku.SKU_10_HINT, "$0.99", false));
			infos.add(new LpxSkuInfo(LpxSku.SKU_25_HINT, "$1.59", false));
			infos.add(new LpxSkuInfo(LpxSku.SKU_50_HINT, "$2.19", false));
			infos.add(new LpxSkuInfo(LpxSku.SKU_50_HINT_ADV, "$2.19", false));
		}
		String priceStr = prefs.getString(SETTINGS_PRICES_KEY);
		if (priceStr != null && priceStr.length() != 0) {
			String[] skus = semicolonPattern.split(priceStr);
			for(int i = 0; i < skus.length; i++)
			{
				String s = skus[i];
				if (s == null || s.length() == 0) continue;
				String[] split = pipePattern.split(s);
				if (split.length < 3) continue;
				if (LpxSku.SKU_10_HINT.toString().equals(split[0])) {
					infos.set(0, new LpxSkuInfo(LpxSku.SKU_10_HINT, split[1], Boolean.parseBoolean(split[2])));
				} else if (LpxSku.SKU_25_HINT.toString().equals(split[0])) {
					infos.set(1, new LpxSkuInfo(LpxSku.SKU_25_HINT, split[1], Boolean.parseBoolean(split[2])));
				} else if (LpxSku.SKU_50_HINT.toString().equals(split[0])) {
					infos.set(2, new LpxSkuInfo(LpxSku.SKU_50_HINT, split[1], Boolean.parseBoolean(split[2])));
				} else if (LpxSku.SKU_50_HINT_ADV.toString().equals(split[0])) {
					infos.set(3, new LpxSkuInfo(LpxSku.SKU_50_HINT_ADV, split[1], Boolean.parseBoolean(split[2])));
				}
			}
		}

		return infos;
	}

	/**
	 * Reads lines up to a blank line or end of file and splits each on "|". Fields 1 to 4 become
	 * ints and field 0 is ignored, so "a|1|2|3|4" gives {1,2,3,4}. A read error is reported, and
	 * the lines read before it are still parsed.
	 */
	public static int[][] readAnimationData(String file)
	{
		FileHandle fileHandler = Gdx.files.internal(file);
		BufferedReader reader = new BufferedReader(new InputStreamReader(fileHandler.read()));
		ArrayList<String> lines = new ArrayList<String>();

		try
		{
			while (true) {
				String line = reader.readLine();
				if (line == null) break;
				line = line.trim();
				if (line.equals("")) break;
				lines.add(line);
			}

		} catch (IOException e) {
			NetHelper.postError(e);
		} finally {
			try
			{
				reader.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		int[][] result = new int[lines.size()][];
		for (int i = 0; i < lines.size(); i++) {
			String strArr = lines.get(i);
			String[] split = pipePattern.split(strArr);
			result[i] = new int[] {
					Integer.parseInt(split[1]),
					Integer.parseInt(split[2]),
					Integer.parseInt(split[3]),
					Integer.parseInt(split[4])
			};
		}

		return result;
	}

	/**
	 * The sound flag is read from preferences once and cached; it defaults to on.
	 */
	static private boolean _isSoundOnReaded = false;
	static private  boolean _isSoundOn = false;

	public static boolean isSoundOn()
	{
		if (!_isSoundOnReaded) {
			Preferences prefs = Gdx.app.getPreferences(SETTINGS_KEY);
			_isSoundOn = prefs.getBoolean(SETTINGS_SOUND_ON_KEY, true);
			_isSoundOnReaded = true;
		}
		return _isSoundOn;
	}

	/**
	 * Updates the cached value and the stored one together, so isSoundOn stays consistent with
	 * either source.
	 */
	public static void soundSwitch(boolean soundOn)
	{
		_isSoundOn = soundOn;
		Preferences prefs = Gdx.app.getPreferences(SETTINGS_KEY);
		prefs.putBoolean(SETTINGS_SOUND_ON_KEY, soundOn);
		prefs.flush();
	}

	public static boolean isAdDisabled()
	{
		Preferences prefs = Gdx.app.getPreferences(SETTINGS_KEY);
		return prefs.getBoolean(AD_DISABLED, false);
	}

	public static void disableAd()
	{
		Preferences prefs = Gdx.app.getPreferences(SETTINGS_KEY);
		prefs.putBoolean(AD_DISABLED, true);
		prefs.flush();
	}

	/**
	 * True for the first four calls (stored counter 0 to 3), each bumping the counter; false from
	 * then on.
	 */
	public static boolean isNeedHintToast()
	{
		Preferences prefs = Gdx.app.getPreferences(SETTINGS_KEY);
		int counter = prefs.getInteger(HINT_TOAST_COUNT, 0);
		if (counter > 3) return false;
		counter++;
		prefs.putInteger(HINT_TOAST_COUNT, counter);
		prefs.flush();
		return true;
	}

	public static int incNumStart() {
		Preferences prefs = Gdx.app.getPreferences(SETTINGS_KEY);
		int counter = prefs.getInteger(NUM_START_COUNT, 0);
		counter++;
		prefs.putInteger(NUM_START_COUNT, counter);
		prefs.flush();
		return counter;
	}

	/**
	 * True only on the first call, which stores false so later calls return false.
	 */
	public static boolean isNeedMinimapHint() {
		Preferences prefs = Gdx.app.getPreferences(SETTINGS_KEY);
		boolean showHint = prefs.getBoolean(MINIMAP_HINT, true);
		if (showHint) {
			prefs.putBoolean(MINIMAP_HINT, false);
			prefs.flush();
		}
		return showHint;
	}

	/**
	 * Flags are stored under "msg_" plus the key, for example "msg_REPLAY_MSG".
	 */
	public static boolean isMsgShown(String key)
	{
		Preferences prefs = Gdx.app.getPreferences(SETTINGS_KEY);
		return prefs.getBoolean("msg_" + key, false);
	}

	public static void setMsgShown(String key)
	{
		Preferences prefs = Gdx.app.getPreferences(SETTINGS_KEY);
		prefs.putBoolean("msg_" + key, true);
		prefs.flush();
	}

	public static void saveAdNets(String adNets)
	{
		Preferences prefs = Gdx.app.getPreferences(SETTINGS_KEY);
		prefs.putString(AD_NETS, adNets);
		prefs.flush();
	}

	public static boolean isEvaluationShown()
	{
		Preferences prefs = Gdx.app.getPreferences(SETTINGS_KEY);
		return prefs.getBoolean(EVALUATION_KEY, false);
	}

	public static void setEvaluationShown()
	{
		Preferences prefs = Gdx.app.getPreferences(SETTINGS_KEY);
		prefs.putBoolean(EVALUATION_KEY, true);
		prefs.flush();
	}

	/**
	 * WINS holds win timestamps, oldest first. The result is true when there are more than maxWin
	 * of them and the oldest is under an hour old. For example, with maxWin 10, eleven wins whose
	 * oldest is 30 minutes old gives true. It is always false once ads are disabled.
	 */
	public static boolean isWinsPerHour(int maxWin)
	{
		if (isAdDisabled()) return false;
		Preferences prefs = Gdx.app.getPreferences(SETTINGS_KEY);
		String winsStr = prefs.getString(WINS_KEY, "");
		// An empty stored string splits to [""], which the loop skips.
		String[] split = winsStr.split(",");
		List<Long> wins = new ArrayList<Long>();
		for (int i = 0; i < split.length; i++)
		{
			if (split[i].isEmpty()) continue;
			wins.add(Long.parseLong(split[i]));
		}
		if (wins.size() <= maxWin) return false;

		Long diff = TimeUtils.millis() - wins.get(0);
		return diff < 1000 * 60 * 60;
	}

	/**
	 * Appends the current time to WINS, skipping this entirely when ads are disabled.
	 */
	public static void saveWin()
	{
		if (isAdDisabled()) return;

		Preferences prefs = Gdx.app.getPreferences(SETTINGS_KEY);
		String winsStr = prefs.getString(WINS_KEY, "");
		String[] split = winsStr.split(",");
		List<Long> wins = new ArrayList<Long>();
		for (int i = 0; i < split.length; i++)
		{
			if (split[i].isEmpty()) continue;
			wins.add(Long.parseLong(split[i]));
		}
		// Drops the oldest entry when there are twelve or more, so the list settles at twelve
		// after each save.
		if (wins.size() > 11) wins.remove(0);
		wins.add(TimeUtils.millis());
		winsStr = strJoin(wins, ",");
		prefs.putString(WINS_KEY, winsStr);
		prefs.flush();
	}

	public static void clearWinCounter() {
		Preferences prefs = Gdx.app.getPreferences(SETTINGS_KEY);
		prefs.putString(WINS_KEY, "");
		prefs.flush();
	}

	/**
	 * Joins values with the separator, for example [5, 9] with "," gives "5,9".
	 */
	public static String strJoin(List<Long> arr, String separator) {
		StringBuilder sbStr = new StringBuilder();
		for (int i = 0, il = arr.size(); i < il; i++) {
			if (i > 0)
				sbStr.append(separator);
			sbStr.append(arr.get(i));
		}
		return sbStr.toString();
	}

	public static void setString(String key, String val) {
		Preferences prefs = Gdx.app.getPreferences(SETTINGS_KEY);
		prefs.putString(key, val);
		prefs.flush();
	}

	public static String getString(String key) {
		Preferences prefs = Gdx.app.getPreferences(SETTINGS_KEY);
		return prefs.getString(key);
	}

	static private String SAVE_TEMP_KEY = "SAVE_TEMP_KEY";
	static private String FASTEST_LB_KEY = "FASTEST_LB_KEY";
	static private String FAST_PLAYER_ID_KEY = "FAST_PLAYER_ID_KEY";
	static private String SCORE_PLAYER_ID_KEY = "ScorePlayerId";
	static private String PLAYER_ID_KEY = "PlayerId";
	static private final String HIDDEN_ROOM_SHOW = "HIDDEN_ROOM_SHOW";

	/**
	 * Serialises paths as "v1", then each path's points as "x,y;" followed by "|". For example
	 * [(0,0),(1,0)] and [(2,2)] become "v10,0;1,0;|2,2;|". The puzzle file name is stored under
	 * "f".
	 */
	static public void saveTemp(SaveData sd) {
		synchronized (_sync) {
			Preferences prefs = Gdx.app.getPreferences(SAVE_TEMP_KEY);
			StringBuilder strBuild = new StringBuilder();
			strBuild.append("v1");
			Iterator<Stack<PathItem>> it = sd.paths.iterator();
			while (it.hasNext()) {
				Stack<PathItem> path = it.next();
				for (PathItem itm : path) {
					strBuild.append(itm.x).append(",").append(itm.y).append(";");
				}
				strBuild.append("|");
			}
			String spp = strBuild.toString();
			prefs.putString("s", spp);
			prefs.putString("f", sd.fileName);
			prefs.flush();
		}
	}

	/**
	 * Reverses saveTemp by stripping the two-character "v1" prefix. Exactly "v1" means no paths,
	 * and a shorter or missing value leaves paths as SaveData sets it. A parse error is reported,
	 * keeping the paths already built, and the file name is still read.
	 */
	static public SaveData loadTemp() {
		SaveData sd = new SaveData();
		Preferences prefs = Gdx.app.getPreferences(SAVE_TEMP_KEY);
		String spp = prefs.getString("s");
		try {
			if (spp.length() == 2) {
				sd.paths = new ArrayList<Stack<PathItem>>();
			} else if (spp.length() > 2) {
				spp = spp.substring(2, spp.length());
				String[] paths = pipePattern.split(spp);
				sd.paths = new ArrayList<Stack<PathItem>>();
				for(int i = 0; i < paths.length; i++)
				{
					String spd = paths[i];
					String[] points = semicolonPattern.split(spd);
					Stack<PathItem> path = new Stack<PathItem>();
					for(int j = 0; j < points.length; j++)
					{
						String sp = points[j];
						String[] coords = commaPattern.split(sp);
						int x = Integer.parseInt(coords[0]);
						int y = Integer.parseInt(coords[1]);
						path.push(new PathItem(x, y));
					}
					sd.paths.add(path);
				}
			}
		} catch (Exception ex) {
			NetHelper.postError(ex);
		}

		sd.fileName = prefs.getString("f");
		return sd;
	}

	/**
	 * Clears every key in the temp preferences, both the paths and the file name.
	 */
	static private void clearSaveTemp() {
		Preferences prefs = Gdx.app.getPreferences(SAVE_TEMP_KEY);
		prefs.clear();
		prefs.flush();
	}
}
