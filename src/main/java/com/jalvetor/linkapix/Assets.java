/*
 * Loads and holds the game's textures, fonts, animations and sounds through one libGDX
 * AssetManager. At construction it picks one of three texture folders from platform, available
 * memory, screen size and the GPU's maximum texture size. Startup calls load() to queue the first
 * atlases and sounds, then afterLoad() to block until they finish and to copy regions and sounds
 * into public fields. Other atlases are built on demand by their init or load methods, guarded by
 * flags or isLoaded checks, and released by the matching dispose or unload methods. Room and
 * object textures are parsed as atlas metadata and loaded page by page through preloadTex, getTex
 * and unloadTex. dispose() drops the manager, and getManager() recreates it lazily.
 */
package com.jalvetor.linkapix;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.SoundLoader;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.AbsoluteFileHandleResolver;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatchFlipped;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.BufferUtils;

import java.nio.IntBuffer;
import java.util.ArrayList;

public class Assets
{
    /**
     * Fields with the Ss prefix that initStartScreen names are set there during afterLoad, from
     * the start_screen and start_screen_2 atlases.
     */
    public TextureRegion SsFloor;
    public TextureRegion SsPlayRel;
    public TextureRegion SsPlayPrs;
    public TextureRegion SsCursor;
    public Animation<TextureRegion> SsGlazAnim;
    public Animation<TextureRegion> SsGlazBackAnim;
    public Animation<TextureRegion> SsForwardAnim;
    public Animation<TextureRegion> SsBackAnim;
    public TextureRegion SsFb;
    public TextureRegion SsVk;
    public TextureRegion SsLoading;
    public TextureRegion SsSoundOnRel;
    public TextureRegion SsSoundOnPrs;
    public TextureRegion SsSoundOffRel;
    public TextureRegion SsSoundOffPrs;
    public TextureRegion SsResetRel;
    public TextureRegion SsResetPrs;
    public TextureRegion SsPayRel;
    public TextureRegion SsPayPrs;
    public TextureRegion SsBubble;
    public TextureRegion SsJoint;

    /**
     * initGameScreen sets these fields once per manager lifetime, and trims the cursor and line
     * regions in place.
     */
    public TextureRegion GsCursor;
    public TextureRegion GsCanvas;
    public TextureRegion GsLine;
    public TextureRegion GsLineEnd;
    public TextureRegion GsLineHor;
    public TextureRegion GsLineEndHor;
    public TextureRegion GsLineCorner;
    public TextureRegion GsBackBtn;
    public TextureRegion GsSkipBtn;
    public TextureRegion GsHintBtn;
    public TextureRegion GsHintBtnPrs;
    public TextureRegion GsMenuBg;
    public TextureRegion GsMinimapBtn;
    public TextureRegion GsMinimapBg;
    public TextureRegion GsCounterBg;
    public TextureRegion GsRightNail;
    public TextureRegion GsLeftNail;
    public TextureRegion GsPop;
    public TextureRegion GsFailPop;
    public TextureRegion GsUspPop;
    public TextureRegion GsReplayRel;
    public TextureRegion GsReplayPrs;
    public TextureRegion GsHintZmeyRel;
    public TextureRegion GsHintZmeyPrs;
    public Animation<TextureRegion> GsTileAnim;
    public Animation<TextureRegion> GsExplosion;
    public Animation<TextureRegion> GsHintGoFwd;
    public Animation<TextureRegion> GsHintGoBack;
    public BitmapFont SsNoteworthyFont;
    public BitmapFont GsGameDigitsFont;
    public BitmapFont GsMenuDigitsFont;
    /**
     * Each line height is read right after its font is built.
     */
    public float SsNoteworthyFontOrigLineHeight;
    public float GsGameDigitsFontOrigLineHeight;
    public float GsMenuDigitsFontOrigLineHeight;

    /**
     * Pay-screen references are set by InitPayScreen and all nulled again by DisposePayScreen.
     */
    public TextureRegion PsCursor;
    public BitmapFont PsMenuDigitsFont;
    public TextureRegion PsBackBtn;
    public TextureRegion PsMenuBg;
    public TextureRegion PsPayBg1;
    public TextureRegion PsPayBg2;
    public TextureRegion PsDollar;
    public TextureRegion PsBottomBg;
    public TextureRegion PsPayBtnPrs;
    public TextureRegion PsPayBtnRel;
    public TextureRegion PsPayYellowBtnPrs;
    public TextureRegion PsPayYellowBtnRel;
    public TextureRegion PsYellowBtnPrs;
    public TextureRegion PsYellowBtnRel;
    public float PsMenuDigitsFontOrigLineHeight;

    /**
     * Set by loadTutorial and cleared by unloadTutorial.
     */
    public TextureRegion GsZmeyWithBubble;
    public TextureRegion GsHand;

    /**
     * initTexFolder builds every atlas path under the one chosen texture folder.
     */
    private String _ssAtlasPath;
    private String _ssAtlasPath2;
    private String _gsAtlasPath;
    private String _gsAtlasPath2;
    private String _psAtlasPath;
    private String _splashPathEn;
    private String _splashPathRu;
    private String _dialogPath;
    private String _tutorialPath;
    /**
     * Sound paths do not depend on the texture folder; load queues them and afterLoad fetches
     * them.
     */
    private String _tapSoundPath = "audio/tap.wav";
    private String _pathCompleteSoundPath = "audio/pathComplete.wav";
    private final String _buttonSoundPath = "audio/button.wav";
    private final String _walkSoundPath = "audio/walk.wav";
    private final String _winSoundPath = "audio/win.wav";

    public Sound TapSound;
    public Sound PathCompleteSound;
    public Sound ButtonSound;
    public Sound WalkSound;
    public Sound WinSound;

    /**
     * Created eagerly here, nulled by dispose and recreated by getManager; initStartScreen,
     * preloadGameScreen and initGameScreen read this field directly, so they need it to be
     * non-null.
     */
    private AssetManager _manager = new AssetManager();
    private Skin _dialogSk;
    public final Object Sync = new Object();
    public boolean Loaded = false;

    /**
     * Set true on the first initGameScreen and reset only by dispose.
     */
    private boolean _gsInited = false;
    private boolean _psInited;

    /**
     * Filled by initPackages and returned live by both package getters.
     */
    private ArrayList<PackageData> _packages = new ArrayList<PackageData>();
    /**
     * 1, 2 or 3, always set together with _folder to tex1x, tex2x or tex3x.
     */
    public int TexPack;
    private String _folder;

    /**
     * The texture folder is chosen here, so Gdx.gl and LpxGame.Instance (screen size,
     * ActionResolver) must be ready before an Assets is built.
     */
    public Assets()
    {
        initTexFolder();
    }

    /**
     * Queues both start-screen atlases and five sounds without blocking, and resets Loaded to
     * false; afterLoad must run later to finish loading them.
     */
    public void load()
    {
        // TextureAtlasParameter(true) loads the atlas with its regions flipped vertically.
        getManager().load(_ssAtlasPath, TextureAtlas.class, new TextureAtlasLoader.TextureAtlasParameter(true));
        getManager().load(_ssAtlasPath2, TextureAtlas.class, new TextureAtlasLoader.TextureAtlasParameter(true));
        getManager().load(_tapSoundPath, Sound.class, new SoundLoader.SoundParameter());
        getManager().load(_pathCompleteSoundPath, Sound.class, new SoundLoader.SoundParameter());
        getManager().load(_buttonSoundPath, Sound.class, new SoundLoader.SoundParameter());
        getManager().load(_walkSoundPath, Sound.class, new SoundLoader.SoundParameter());
        getManager().load(_winSoundPath, Sound.class, new SoundLoader.SoundParameter());

        DataHelper.InitStrings();

        Loaded = false;
    }

    /**
     * Blocks until everything queued by load is ready, then builds package metadata, start-screen
     * regions and fonts, and fetches the sounds. Calling it before load would make the get calls
     * fail, because those assets were never queued.
     */
    public void afterLoad()
    {
        getManager().finishLoading();

        initPackages();

        initStartScreen();

        TapSound = getManager().get(_tapSoundPath, Sound.class);
        PathCompleteSound = getManager().get(_pathCompleteSoundPath, Sound.class);
        ButtonSound = getManager().get(_buttonSoundPath, Sound.class);
        WalkSound = getManager().get(_walkSoundPath, Sound.class);
        WinSound = getManager().get(_winSoundPath, Sound.class);
    }

    /**
     * Parses the rooms and room_objs atlas files directly into TextureAtlasData without loading
     * any page texture; pages are loaded later, one at a time, through preloadTex and getTex. Each
     * call appends one more PackageData.
     */
    private void initPackages()
    {
        FileHandle pack = Gdx.files.internal("texs/" + _folder + "/rooms/pack.atlas");
        // The true argument marks every parsed region as flipped, which getTex later applies.
        TextureAtlas.TextureAtlasData roomsData = new TextureAtlas.TextureAtlasData(pack, pack.parent(), true);
        pack = Gdx.files.internal("texs/" + _folder + "/room_objs/pack.atlas");
        TextureAtlas.TextureAtlasData objsData = new TextureAtlas.TextureAtlasData(pack, pack.parent(), true);

        TexData bgTex2 = new TexData("room1bg", 0.08f, 0.65f, 1.0f, roomsData, 1.2f, true);
        TexData longTex = new TexData("1", 0.05f, 0.85f, 1.0f, objsData, 0.4f, false);

        // The iPhone X variants change only the third constructor argument: 0.65 becomes 0.6 for
        // the background and 0.85 becomes 0.8 for the object.
        if (LpxGame.Instance.isIphoneX())
        {
            bgTex2 = new TexData("room1bg", 0.08f, 0.6f, 1.0f, roomsData, 1.2f, true);
            longTex = new TexData("1", 0.05f, 0.8f, 1.0f, objsData, 0.4f, false);
        }

        // One package: the room1 and room1bg room textures, one object texture, and a ZmeyData at
        // (0.52, 0.87).
        _packages.add(
                new PackageData(
                        new TexData[]{ new TexData("room1", 0f, 0f, 1.0f, roomsData, 1.0f, false), bgTex2},
                        new TexData[] { longTex },
                        "1", new ZmeyData(new Vector2(0.52f, 0.87f), false),
                        "rank_hall", 1
                )
        );
    }

    /**
     * Recursively deletes the whole external files directory and, on request, shows the
     * pack-initialisation error box. Any failure is reported through NetHelper rather than thrown,
     * so callers keep running.
     */
    public void clearDownloaded(boolean showError)
    {
        try
        {
            new FileHandle(LpxGame.Instance.ActionResolver.getExternalFilesDir()).deleteDirectory();

            if (showError)
            {
                LpxGame.Instance.ActionResolver.messageBox(DataHelper.Strings.get("failInitPacksMsg"), DataHelper.Strings.get("errorTitle"), true);
            }
        }
        catch (Throwable ex)
        {
            NetHelper.postError(ex);
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<PackageData> getPackages()
    {
        return _packages;
    }

    /**
     * Returns the same list instance as getPackages.
     */
    public ArrayList<PackageData> getAllPackages()
    {
        return _packages;
    }

    // Picks the texture pack by available packs, memory, screen size and max texture size
    private void initTexFolder()
    {
        // A build that has neither tex2x nor tex3x always ends up with tex1x on both platform
        // branches.
        boolean has2x = Gdx.files.internal("texs/tex2x/").exists();
        boolean has3x = Gdx.files.internal("texs/tex3x/").exists();

        boolean lowMem = false;
        boolean lowMem3 = false;
        int maxTexSize = -1;

        // Needs a current GL context; only the first buffer element is read. Only values of 4000
        // or more allow tex3x.
        IntBuffer buffer = BufferUtils.newIntBuffer(16);
        Gdx.gl.glGetIntegerv(GL20.GL_MAX_TEXTURE_SIZE, buffer);
        maxTexSize = buffer.get(0);

        // Available memory below needMem rules out both larger packs, and below needMem3 it rules
        // out only tex3x.
        double needMem = 167_772_160;
        double needMem3 = 335_544_320;
        double aval = LpxGame.Instance.ActionResolver.getAvailableMemory();

        if (aval < needMem)
        {
            lowMem = true;
        }

        if (aval < needMem3)
        {
            lowMem3 = true;
        }

        Gdx.app.log("Assets", lowMem + " aval " + aval + " need " + needMem);
        Gdx.app.log("Assets", lowMem3 + " aval " + aval + " need3 " + needMem3);

        float screenWidth = LpxGame.Instance.ScreenWidth;
        float screenHeight = LpxGame.Instance.ScreenHeight;

        // On iOS the ActionResolver selector can cap the result: 1 forces tex1x, 2 stops at tex2x,
        // and other values leave the automatic choice.
        if (Gdx.app.getType() == Application.ApplicationType.iOS)
        {
            int staticSelector = LpxGame.Instance.ActionResolver.getTexPack();

            // A screen counts as small only when both sides are small: 720x1280 gets tex1x, but
            // 720x1400 does not.
            if ((has2x || has3x) && staticSelector != 1 && !(lowMem) && !(screenWidth <= 749 && screenHeight <= 1280))
            {
                if (has3x && staticSelector != 2 && !lowMem3)
                {
                    // Screens in this middle band, such as 1080x1920, get tex2x even when tex3x
                    // would fit; 1440x2560 falls outside the band and gets tex3x if maxTexSize
                    // allows.
                    if (screenWidth > 749 && screenHeight > 1280 && screenWidth <= 1200 && screenHeight <= 1920)
                    {
                        TexPack = 2;
                        _folder = "tex2x";
                    }
                    else
                    {
                        if (maxTexSize >= 4000)
                        {
                            TexPack = 3;
                            _folder = "tex3x";
                        }
                        else
                        {
                            TexPack = 2;
                            _folder = "tex2x";
                        }
                    }
                }
                else
                {
                    TexPack = 2;
                    _folder = "tex2x";
                }
            }
            else
            {
                TexPack = 1;
                _folder = "tex1x";
            }
        }
        else
        {
            // The same rules apply without the selector. For example, on a 1440x2560 screen with
            // tex3x present and enough memory, a maximum texture size of 4096 gives TexPack 3,
            // while 2048 falls back to tex2x.
            if ((!has2x && !has3x) || lowMem || (screenWidth <= 749 && screenHeight <= 1280))
            {
                TexPack = 1;
                _folder = "tex1x";
            }
            else
            {
                if (has3x && !lowMem3 && !(screenWidth > 749 && screenHeight > 1280 && screenWidth <= 1200 && screenHeight <= 1920))
                {
                    if (maxTexSize >= 4000)
                    {
                        TexPack = 3;
                        _folder = "tex3x";
                    }
                    else
                    {
                        TexPack = 2;
                        _folder = "tex2x";
                    }
                }
                else
                {
                    TexPack = 2;
                    _folder = "tex2x";
                }
            }
        }

        Gdx.app.log("Assets", _folder);

        // _folder is assigned only in this method, so every later load uses this single density.
        _ssAtlasPath = "texs/" + _folder + "/start_screen/pack.atlas";
        _ssAtlasPath2 = "texs/" + _folder + "/start_screen_2/pack.atlas";
        _gsAtlasPath = "texs/" + _folder + "/game_screen/pack.atlas";
        _gsAtlasPath2 = "texs/" + _folder + "/game_screen_2/pack.atlas";
        _psAtlasPath = "texs/" + _folder + "/pay_screen/pack.atlas";
        _splashPathRu = "texs/" + _folder + "/splash_ru/pack.atlas";
        _splashPathEn = "texs/" + _folder + "/splash_en/pack.atlas";
        _dialogPath = "texs/" + _folder + "/dialog/pack.atlas";
        _tutorialPath = "texs/" + _folder + "/tutorial/pack.atlas";
    }

    /**
     * Queues, without blocking, the page texture that holds itemName so that a later getTex finds
     * it loading or already loaded. Nothing is queued when the name is absent or the page is
     * already loaded.
     */
    public void preloadTex(String itemName, TextureAtlas.TextureAtlasData data, boolean setLoader)
    {
        // Null atlas data ends the call; when setLoader is true it also wipes the external files
        // directory and shows the error message.
        if (data == null)
        {
            if (setLoader)
            {
                clearDownloaded(true);
            }

            return;
        }

        TextureAtlas.TextureAtlasData.Region reg = null;

        // Linear search by name; with duplicate names the first match wins.
        for (TextureAtlas.TextureAtlasData.Region r : data.getRegions())
        {
            if (r.name.equals(itemName))
            {
                reg = r;
                break;
            }
        }

        if (reg == null)
        {
            return;
        }

        // Loading is keyed by page path, so regions on the same page share one Texture.
        if (!getManager().isLoaded(reg.page.textureFile.path(), Texture.class))
        {
            // Copies the page's format, mipmap, filter and wrap settings so the Texture is
            // configured as the atlas data describes.
            TextureLoader.TextureParameter params = new TextureLoader.TextureParameter();

            params.format = reg.page.format;
            params.genMipMaps = reg.page.useMipMaps;
            params.magFilter = reg.page.magFilter;
            params.minFilter = reg.page.minFilter;
            params.wrapU = reg.page.uWrap;
            params.wrapV = reg.page.vWrap;

            if (setLoader)
            {
                // AssetManager matches this loader by name suffix; the full path is used, so the
                // file is read through an absolute file resolver rather than as an internal asset.
                getManager().setLoader(Texture.class, reg.page.textureFile.path(), new TextureLoader(new AbsoluteFileHandleResolver()));
            }

            getManager().load(reg.page.textureFile.path(), Texture.class, params);

            Gdx.app.log("Assets", "preload " + reg.page.textureFile.path());
        }
    }

    /**
     * Returns the region named itemName on its loaded page together with its source Region, or
     * null when the name is absent; data must not be null. It blocks until all queued loads finish
     * and, if the page is still missing, loads it synchronously.
     */
    public Pair<TextureRegion, TextureAtlas.TextureAtlasData.Region> getTex(String itemName, TextureAtlas.TextureAtlasData data, boolean setLoader)
    {
        TextureAtlas.TextureAtlasData.Region reg = null;

        for (TextureAtlas.TextureAtlasData.Region r : data.getRegions())
        {
            if (r.name.equals(itemName))
            {
                reg = r;
                break;
            }
        }

        if (reg == null)
        {
            return null;
        }

        // Finishing all queued loads first lets a page queued by preloadTex complete before
        // isLoaded is checked, so it is not queued again. On failure the error is reported, the
        // external files directory is cleared, and the method carries on.
        try
        {
            getManager().finishLoading();
        }
        catch (Throwable ex)
        {
            NetHelper.postError(ex);
            clearDownloaded(true);
        }

        if (!getManager().isLoaded(reg.page.textureFile.path(), Texture.class))
        {
            TextureLoader.TextureParameter params = new TextureLoader.TextureParameter();
            params.format = reg.page.format;
            params.genMipMaps = reg.page.useMipMaps;
            params.magFilter = reg.page.magFilter;
            params.minFilter = reg.page.minFilter;
            params.wrapU = reg.page.uWrap;
            params.wrapV = reg.page.vWrap;

            if (setLoader)
            {
                getManager().setLoader(Texture.class, reg.page.textureFile.path(), new TextureLoader(new AbsoluteFileHandleResolver()));
            }

            getManager().load(reg.page.textureFile.path(), Texture.class, params);
            // Blocks again so that the get call below finds the texture.
            getManager().finishLoading();

            Gdx.app.log("Assets", "Load " + reg.page.textureFile.path());
        }

        Texture texture = getManager().get(reg.page.textureFile.path(), Texture.class);
        int x = reg.left;
        int y = reg.top;
        int width = reg.width;
        int height = reg.height;

        // Rotated regions are stored on the page with width and height swapped: a rotated region
        // recorded as 30x50 occupies 50x30 on the page.
        TextureAtlas.AtlasRegion atlasRegion = new TextureAtlas.AtlasRegion(texture, x, y, reg.rotate ? height : width, reg.rotate ? width : height);
        // Copies the packing metadata so callers see the same index, offsets, original size,
        // splits and pads as the data records.
        atlasRegion.index = reg.index;
        atlasRegion.name = reg.name;
        atlasRegion.offsetX = reg.offsetX;
        atlasRegion.offsetY = reg.offsetY;
        atlasRegion.originalHeight = reg.originalHeight;
        atlasRegion.originalWidth = reg.originalWidth;
        atlasRegion.rotate = reg.rotate;
        atlasRegion.splits = reg.splits;
        atlasRegion.pads = reg.pads;

        // The flip flag comes from the parsed data, so regions from data parsed with flip true
        // come out flipped vertically.
        if (reg.flip)
        {
            atlasRegion.flip(false, true);
        }

        // unloadTex needs the Region half of this pair to find the page later.
        return new Pair<TextureRegion, TextureAtlas.TextureAtlasData.Region>(atlasRegion, reg);
    }

    /**
     * Requires the finishLoading in afterLoad to have completed. findRegion returns the atlas's
     * own region objects, so the in-place edits below change the atlas itself.
     */
    private void initStartScreen()
    {
        TextureAtlas atlas = _manager.get(_ssAtlasPath, TextureAtlas.class);
        TextureAtlas atlas2 = _manager.get(_ssAtlasPath2, TextureAtlas.class);

        SsFloor = atlas.findRegion("floor");
        SsPlayRel = atlas.findRegion("play_rel");
        SsPlayPrs = atlas.findRegion("play_prs");
        SsCursor = atlas.findRegion("cursor");
        // Selects a 12x12 area starting 2 px in from the left edge and from the flipped region's
        // reported Y; the negative height keeps it flipped.
        SsCursor.setRegion(SsCursor.getRegionX() + 2, SsCursor.getRegionY() - 2, 12, -12);

        TextureRegion fontRegion = atlas2.findRegion("noteworthy_bold");
        // Toggles the vertical flip on the shared atlas region before the BitmapFont, constructed
        // with flip true, uses it.
        fontRegion.flip(false, true);
        SsNoteworthyFontOrigLineHeight = (SsNoteworthyFont = new BitmapFont(Gdx.files.internal("texs/" + _folder + "/start_screen_2/noteworthy_bold.fnt"), fontRegion, true)).getLineHeight();

        SsPayRel = atlas.findRegion("pay_rel");
        SsPayPrs = atlas.findRegion("pay_prs");
        SsSoundOnRel = atlas.findRegion("sound_on_rel");
        SsSoundOnPrs = atlas.findRegion("sound_on_prs");
        SsSoundOffRel = atlas.findRegion("sound_off_rel");
        SsSoundOffPrs = atlas.findRegion("sound_off_prs");

        SsResetRel = atlas.findRegion("replay_rel");
        SsResetPrs = atlas.findRegion("replay_prs");

        SsFb = atlas.findRegion("fb");
        SsVk = atlas.findRegion("vk");

        SsLoading = atlas.findRegion("load");

        TextureAtlas.AtlasRegion anim = atlas2.findRegion("glaz_anim");
        // The frame layout comes from a text file beside the atlas; the same region and frame data
        // feed both the plain and the Flipped animation.
        int[][] animData = DataHelper.readAnimationData("texs/" + _folder + "/start_screen_2/glaz_anim.txt");
        SsGlazAnim = DrawHelper.createAnimation(anim, animData, 0.042f);
        SsGlazBackAnim = DrawHelper.createAnimationFlipped(anim, animData, 0.042f);

        anim = atlas2.findRegion("forward_anim");
        animData = DataHelper.readAnimationData("texs/" + _folder + "/start_screen_2/forward_anim.txt");
        SsForwardAnim = DrawHelper.createAnimation(anim, animData, 0.084f);
        SsBackAnim = DrawHelper.createAnimationFlipped(anim, animData, 0.084f);
    }

    /**
     * Builds a NinePatchFlipped from the region's own splits and, when present, its pads. A region
     * without splits is rejected with IllegalArgumentException.
     */
    public NinePatchFlipped createPatch(TextureAtlas.AtlasRegion region)
    {
        int[] splits = region.splits;

        if (splits == null)
        {
            throw new IllegalArgumentException("Region does not have ninepatch splits: ");
        }

        region.flip(false, false);

        NinePatchFlipped patch = new NinePatchFlipped(region, splits[0], splits[1], splits[2], splits[3]);

        if (region.pads != null) patch.setPadding(region.pads[0], region.pads[1], region.pads[2], region.pads[3]);

        return patch;
    }

    /**
     * Queues both game-screen atlases without blocking, so that initGameScreen's finishLoading has
     * less work left. Skipped once the screen is initialised or the first atlas is already loaded.
     */
    public void preloadGameScreen()
    {
        if (!_gsInited && !_manager.isLoaded(_gsAtlasPath))
        {
            Gdx.app.log("AssetManager", "preloadGameScreen");
            _manager.load(_gsAtlasPath, TextureAtlas.class, new TextureAtlasLoader.TextureAtlasParameter(true));
            _manager.load(_gsAtlasPath2, TextureAtlas.class, new TextureAtlasLoader.TextureAtlasParameter(true));
        }
    }

    /**
     * The flag is set before loading so that a repeat call returns at once. This matters because
     * the edits below trim the atlas's shared regions, and a second pass would trim them again.
     */
    public void initGameScreen()
    {
        if (_gsInited)
        {
            return;
        }

        _gsInited = true;
        Gdx.app.log("AssetManager", "initGameScreen");
        // Drains everything queued, including the atlases from preloadGameScreen; the check below
        // covers the case where they were never queued.
        _manager.finishLoading();

        if (!_manager.isLoaded(_gsAtlasPath))
        {
            Gdx.app.log("AssetManager", "!_manager.isLoaded(_gsAtlasPath)");
            _manager.load(_gsAtlasPath, TextureAtlas.class, new TextureAtlasLoader.TextureAtlasParameter(true));
            _manager.load(_gsAtlasPath2, TextureAtlas.class, new TextureAtlasLoader.TextureAtlasParameter(true));
            _manager.finishLoading();
        }

        TextureAtlas atlas = _manager.get(_gsAtlasPath, TextureAtlas.class);
        TextureAtlas atlas2 = _manager.get(_gsAtlasPath2, TextureAtlas.class);

        GsCursor = atlas.findRegion("cursor");
        GsCursor.setRegion(GsCursor.getRegionX() + 2, GsCursor.getRegionY() - 2, 12, -12);
        GsCanvas = atlas.findRegion("canvas");
        GsLine = atlas.findRegion("line");
        // Trims 2 px from every edge and keeps the vertical flip: a 20x20 line region becomes
        // 16x16.
        GsLine.setRegion(GsLine.getRegionX() + 2, GsLine.getRegionY() - 2, GsLine.getRegionWidth() - 4, -(GsLine.getRegionHeight() - 4));
        GsLineHor = atlas.findRegion("line_hor");
        GsLineHor.setRegion(GsLineHor.getRegionX() + 2, GsLineHor.getRegionY() - 2, GsLineHor.getRegionWidth() - 4, -(GsLineHor.getRegionHeight() - 4));
        GsLineEnd = atlas.findRegion("line_end");
        GsLineEnd.setRegion(GsLineEnd.getRegionX() + 2, GsLineEnd.getRegionY() - 2, GsLineEnd.getRegionWidth() - 4, -(GsLineEnd.getRegionHeight() - 4));
        GsLineEndHor = atlas.findRegion("line_end_hor");
        GsLineEndHor.setRegion(GsLineEndHor.getRegionX() + 2, GsLineEndHor.getRegionY() - 2, GsLineEndHor.getRegionWidth() - 4, -(GsLineEndHor.getRegionHeight() - 4));
        // createSprite returns a new Sprite, so this trim edits a copy and leaves the atlas's
        // line_corner region as it was.
        GsLineCorner = atlas.createSprite("line_corner");
        GsLineCorner.setRegion(GsLineCorner.getRegionX() + 2, GsLineCorner.getRegionY() - 2, GsLineCorner.getRegionWidth() - 4, -(GsLineCorner.getRegionHeight() - 4));
        GsBackBtn = atlas.findRegion("back");
        GsSkipBtn = atlas.findRegion("skip");
        GsHintBtn = atlas.findRegion("help");
        GsHintBtnPrs = atlas.findRegion("help_pressed");
        GsMenuBg = atlas.findRegion("menu_bg");
        GsMinimapBtn = atlas.findRegion("minimap");
        GsMinimapBg = atlas.findRegion("minimap_bg");
        GsCounterBg = atlas.findRegion("counter_bg");
        GsRightNail = atlas.findRegion("right_nail");
        GsLeftNail = atlas.findRegion("left_nail");
        GsPop = atlas.findRegion("pop");
        GsFailPop = atlas.findRegion("fail_pop");
        GsUspPop = atlas.findRegion("usp_pop");
        GsReplayRel = atlas.findRegion("replay_rel");
        GsReplayPrs = atlas.findRegion("replay_prs");

        // Same pattern as the start-screen font: toggle the shared region's flip, build the
        // flipped font, and record its line height.
        TextureRegion gameDigitsRegion = atlas.findRegion("game_digits");
        gameDigitsRegion.flip(false, true);
        GsGameDigitsFontOrigLineHeight = (GsGameDigitsFont = new BitmapFont(Gdx.files.internal("texs/" + _folder + "/game_screen/game_digits.fnt"), gameDigitsRegion, true)).getLineHeight();

        TextureRegion menuDigitsRegion = atlas.findRegion("menu_digits");
        menuDigitsRegion.flip(false, true);
        GsMenuDigitsFontOrigLineHeight = (GsMenuDigitsFont = new BitmapFont(Gdx.files.internal("texs/" + _folder + "/game_screen/menu_digits.fnt"), menuDigitsRegion, true)).getLineHeight();

        GsHintZmeyPrs = atlas.findRegion("zmey_prs");
        GsHintZmeyRel = atlas.findRegion("zmey_rel");
        // The tile and explosion frame layouts are read from text files in the matching atlas
        // folders.
        GsTileAnim = DrawHelper.createAnimation(atlas.findRegion("tile_anim"), DataHelper.readAnimationData("texs/" + _folder + "/game_screen/tile_anim.txt"), 0.042f);
        GsExplosion = DrawHelper.createAnimation(atlas2.findRegion("explosion"), DataHelper.readAnimationData("texs/" + _folder + "/game_screen_2/explosion.txt"), 0.042f);

        TextureAtlas.AtlasRegion anim = atlas2.findRegion("hint_move_forward");
        int[][] animData = DataHelper.readAnimationData("texs/" + _folder + "/game_screen_2/hint_move_forward.txt");
        GsHintGoFwd = DrawHelper.createAnimation(anim, animData, 0.084f);
        GsHintGoBack = DrawHelper.createAnimationFlipped(anim, animData, 0.084f);
    }

    /**
     * Loads the pay-screen atlas synchronously on the first call; _psInited blocks repeat calls
     * until DisposePayScreen or dispose resets it.
     */
    public void InitPayScreen()
    {
        if (_psInited)
        {
            return;
        }

        _psInited = true;

        getManager().load(_psAtlasPath, TextureAtlas.class, new TextureAtlasLoader.TextureAtlasParameter(true));
        getManager().finishLoading();

        TextureAtlas atlas = getManager().get(_psAtlasPath, TextureAtlas.class);

        PsCursor = atlas.findRegion("cursor");
        // Same 12x12 inset as the other cursors.
        PsCursor.setRegion(PsCursor.getRegionX() + 2, PsCursor.getRegionY() - 2, 12, -12);
        PsBackBtn = atlas.findRegion("back");
        PsBottomBg = atlas.findRegion("bottom_bg");
        PsDollar = atlas.findRegion("dollar");
        PsDollar = atlas.findRegion("dollar");
        PsMenuBg = atlas.findRegion("menu_bg");
        PsPayBg1 = atlas.findRegion("pay_bg1");
        PsPayBg2 = atlas.findRegion("pay_bg2");
        PsPayBtnPrs = atlas.findRegion("pay_btn_prs");
        PsPayBtnRel = atlas.findRegion("pay_btn_rel");
        PsPayYellowBtnPrs = atlas.findRegion("pay_yellow_btn_prs");
        PsPayYellowBtnRel = atlas.findRegion("pay_yellow_btn_rel");
        PsYellowBtnPrs = atlas.findRegion("yellow_btn_prs");
        PsYellowBtnRel = atlas.findRegion("yellow_btn");

        TextureRegion menuDigitsRegion = atlas.findRegion("menu_digits");
        menuDigitsRegion.flip(false, true);
        PsMenuDigitsFontOrigLineHeight = (PsMenuDigitsFont = new BitmapFont(Gdx.files.internal("texs/" + _folder + "/pay_screen/menu_digits.fnt"), menuDigitsRegion, true)).getLineHeight();
    }

    /**
     * Drops every pay-screen reference before unloading the atlas they point into, then clears the
     * flag so that InitPayScreen rebuilds from a fresh load.
     */
    public void DisposePayScreen()
    {

        if (!_psInited)
        {
            return;
        }

        PsCursor = null;
        PsBackBtn = null;
        PsBottomBg = null;
        PsDollar = null;
        PsDollar = null;
        PsMenuBg = null;
        PsPayBg1 = null;
        PsPayBg2 = null;
        PsPayBtnPrs = null;
        PsPayBtnRel = null;
        PsPayYellowBtnPrs = null;
        PsPayYellowBtnRel = null;
        PsYellowBtnPrs = null;
        PsYellowBtnRel = null;
        PsMenuDigitsFont = null;
        PsMenuDigitsFontOrigLineHeight = 0f;

        getManager().unload(_psAtlasPath);

        _psInited = false;
    }

    /**
     * Unloads whichever language's splash atlas is loaded; an atlas that is not loaded is left
     * alone.
     */
    public void disposeSplash()
    {
        if (getManager().isLoaded(_splashPathRu))
        {
            getManager().unload(_splashPathRu);
        }

        if (getManager().isLoaded(_splashPathEn))
        {
            getManager().unload(_splashPathEn);
        }
    }

    /**
     * Builds the skin once per load of the dialog atlas and returns the cached skin while that
     * atlas stays loaded. It needs SsNoteworthyFont from afterLoad, which becomes the skin's
     * default font.
     */
    public Skin getDialogSkin()
    {
        if (getManager().isLoaded(_dialogPath))
        {
            return _dialogSk;
        }

        getManager().load(_dialogPath, TextureAtlas.class, new TextureAtlasLoader.TextureAtlasParameter(true));
        // Blocks only until this atlas is loaded, not until every queued asset is.
        getManager().finishLoadingAsset(_dialogPath);
        TextureAtlas atlas = getManager().get(_dialogPath, TextureAtlas.class);
        _dialogSk = new Skin(atlas);
        _dialogSk.add("default", SsNoteworthyFont, BitmapFont.class);

        initButNine(atlas, _dialogSk, "pink_btn");
        initButNine(atlas, _dialogSk, "blue_btn");
        initButNine(atlas, _dialogSk, "green_btn");
        initButNine(atlas, _dialogSk, "orange_btn");
        initButNine(atlas, _dialogSk, "yellow_btn");

        TextureRegion reg = atlas.findRegion("bubble");
        // The third and fourth split arguments scale with region height: a bubble 100 px tall gets
        // 12 and 35.
        NinePatchFlipped ninep = new NinePatchFlipped(reg, 0, 0, Math.round(reg.getRegionHeight() * 0.12f), Math.round(reg.getRegionHeight() * 0.35f));
        _dialogSk.add("bubble_nine", ninep, NinePatchFlipped.class);

        return _dialogSk;
    }

    /**
     * Registers a pressed and a released nine-patch under regName_prs_nine and regName_nine. The
     * pressed region is edited in place: moved 1 px right, made 1 px narrower, with its height
     * negated so it keeps its vertical flip.
     */
    private void initButNine(TextureAtlas atlas, Skin sk, String regName)
    {
        TextureRegion prs = atlas.findRegion(regName + "_prs");
        prs.setRegion(prs.getRegionX() + 1, prs.getRegionY(), prs.getRegionWidth() - 1, -prs.getRegionHeight());
        TextureRegion rel = atlas.findRegion(regName);

        // The pressed patch uses 21% and 18% of the width as its first two splits, and the
        // released patch reverses them: for regions 100 px wide that gives 21/18 and 18/21.
        NinePatchFlipped ninep = new NinePatchFlipped(prs, Math.round(prs.getRegionWidth() * 0.21f), Math.round(prs.getRegionWidth() * 0.18f), -1, -1);
        sk.add(regName + "_prs_nine", ninep, NinePatchFlipped.class);
        ninep = new NinePatchFlipped(rel, Math.round(rel.getRegionWidth() * 0.18f), Math.round(rel.getRegionWidth() * 0.21f), -1, -1);
        sk.add(regName + "_nine", ninep, NinePatchFlipped.class);
    }

    /**
     * Unloads the atlas and drops the skin, so the next getDialogSkin call reloads both.
     */
    public void unloadDialog()
    {

        if (getManager().isLoaded(_dialogPath))
        {
            getManager().unload(_dialogPath);
        }

        _dialogSk = null;
    }

    /**
     * clear() unloads every asset before the manager itself is disposed. Later getManager() calls
     * create a fresh manager, and the screens' regions and fonts are built again from it.
     */
    public void dispose()
    {
        // A null manager means dispose already ran; the flags below are reset either way.
        if (_manager != null)
        {
            _manager.clear();
            _manager.dispose();
            _manager = null;
        }
        _gsInited = false;
        _psInited = false;
    }

    /**
     * Lazily creates a manager after dispose. Asset errors go to NetHelper, and
     * Texture.setAssetManager lets libGDX reload managed textures through this manager after a
     * context loss.
     */
    public AssetManager getManager()
    {
        if (_manager == null)
        {
            Gdx.app.log("AssetManager", "init");
            _manager = new AssetManager();
            _manager.setErrorListener(new AssetErrorListener()
            {
                @Override
                public void error(AssetDescriptor asset, Throwable throwable)
                {
                    NetHelper.postError(throwable);
                }
            });

            Texture.setAssetManager(_manager);
        }

        return _manager;
    }

    /**
     * Takes the Region half of a getTex result. preloadTex and getTex call load only for pages not
     * yet loaded, so a single unload releases the page for every region cut from it.
     */
    public void unloadTex(TextureAtlas.TextureAtlasData.Region reg)
    {
        if (getManager().isLoaded(reg.page.textureFile.path(), Texture.class))
        {
            getManager().unload(reg.page.textureFile.path());
            Gdx.app.log("Assets", "Unload " + reg.page.textureFile.path());
        }
    }

    /**
     * Loads the tutorial atlas once and points GsHand and GsZmeyWithBubble at its regions; it
     * returns early, without reassigning them, while the atlas stays loaded.
     */
    public void loadTutorial()
    {
        if (getManager().isLoaded(_tutorialPath))
        {
            return;
        }

        getManager().load(_tutorialPath, TextureAtlas.class, new TextureAtlasLoader.TextureAtlasParameter(true));
        getManager().finishLoadingAsset(_tutorialPath);
        TextureAtlas atlas = getManager().get(_tutorialPath, TextureAtlas.class);
        GsHand = atlas.findRegion("hand");
        GsZmeyWithBubble = atlas.findRegion("zmey_with_bubble");

        Gdx.app.log("Assets", "Load tutorial");
    }

    /**
     * Nulls both tutorial fields even when the atlas was not loaded.
     */
    public void unloadTutorial()
    {

        if (getManager().isLoaded(_tutorialPath))
        {
            getManager().unload(_tutorialPath);
            Gdx.app.log("Assets", "Unload tutorial");
        }

        GsHand = null;
        GsZmeyWithBubble = null;
    }
}
