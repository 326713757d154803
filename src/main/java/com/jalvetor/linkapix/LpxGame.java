/*
 * Runs the game shell: the singleton that scales the layout to the screen, switches between the
 * start, game and pay screens, and handles ads, info messages and sound. After the assets load, a
 * background "idle" thread does two jobs in every pass of its loop. It drives a timed animation on
 * the start menu, and through showAdOrMsg it acts as a scheduler that runs one kind of pending
 * work per pass: the after-load hook, the priority tasks, the info message, the ad display, the
 * regular tasks, or an ad load. Ads move through stages: loadAd defers a load request, the
 * platform hands a ready ad to registerAdReady, showAd approves it, and the idle thread posts it
 * to the render thread when the current screen allows it.
 */
package com.jalvetor.linkapix;

import com.jalvetor.linkapix.game.GameScreen;
import com.jalvetor.linkapix.pay.LpxSkuInfo;
import com.jalvetor.linkapix.pay.PayScreen;
import com.jalvetor.linkapix.start.StartScreen;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class LpxGame extends Game {
    public static boolean TEST = false;
    public static String TAG = "LINKAPIX";
    /**
     * Virtual portrait design size of 1080x1920; resize() derives Scale from how this frame fits
     * the real screen.
     */
    public static float Width = 1080;
    public static float Height = 1920;
    /**
     * Set in the constructor; the static onAdOpened and the helper classes reach the game through
     * it.
     */
    public static LpxGame Instance;
    public float Scale;
    public float ScaleInch;
    public Assets Assets;
    public float ScreenWidth, ScreenHeight;
    /**
     * Read by the idle thread to decide whether to animate the start menu and whether messages and
     * ads may appear.
     */
    public GameScreens CurrentScreen = GameScreens.StartMenu;
    public StartScreen StartScreen;
    public GameScreen GameScreen;
    public PayScreen PayScreen;
    public ActionResolver ActionResolver;
    public boolean IsRu;
    public int NumStarts;
    
    /**
     * Set by dispose() so render() stops before the assets are released.
     */
    private boolean _disableRender;
    /**
     * _adRunnable is an ad approved by showAd() and waiting to be posted; _adRunnableTemp is an ad
     * the platform reported ready but that is not yet approved; _rewAdRunnableTemp is a ready
     * rewarded video.
     */
    private Runnable _adRunnable;
    private Runnable _adRunnableTemp;
    private Runnable _rewAdRunnableTemp;
    /**
     * Reward key stored by showRewardedVideo and applied by onRewardedVideoFinished.
     */
    private String _reward;
    private Runnable _afterLoad;
    private Runnable _msgRunnable;
    public Thread _idleWatch;
    /**
     * Exit flag for the idle loop; it is volatile so the thread sees the writes made by afterLoad
     * and dispose.
     */
    private volatile Boolean _stopWatch = false;
    /**
     * Deferred ad-load request, set by loadAd and run by the idle thread only when an ad could be
     * shown.
     */
    private Runnable _toLoadAd;
    private long _lastAdTime = -1;
    
    public volatile AtomicBoolean DialogShown = new AtomicBoolean();
    /**
     * Both queues are drained on the idle thread: PriorityTasks before messages and ads, Tasks
     * only when no ad load can run.
     */
    public LinkedBlockingQueue<Runnable> PriorityTasks = new LinkedBlockingQueue<Runnable>();
    public LinkedBlockingQueue<Runnable> Tasks = new LinkedBlockingQueue<Runnable>();
    
    public LpxGame(ActionResolver resolver) {
        Instance = this;
        ActionResolver = resolver;
    }
    
    @Override
    public void create() {
        
        // Frames are drawn only on request, so any code that changes the visuals must call
        // Gdx.graphics.requestRendering().
        Gdx.graphics.setContinuousRendering(false);
        Gdx.input.setCatchBackKey(true);
        // Called by hand so that Scale and ScaleInch are set before Assets is created and loaded.
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        Assets = new Assets();
        IsRu = Locale.getDefault().getLanguage().equals("ru");
        Assets.load();
        // The assets are loaded synchronously, so afterLoad can run straight away.
        afterLoad();
    }

    public void afterLoad() {
        // A repeated call only returns to the start menu, so the watcher thread, start counter,
        // info fetch and ad load are set up once.
        if (Instance.Assets.Loaded) {
            Instance.switchPanels(GameScreens.StartMenu);
            return;
        }
        Instance.Assets.Loaded = true;
        Instance.Assets.afterLoad();
        Instance.switchPanels(GameScreens.StartMenu);
        
        // Stops any earlier watcher and waits for it, so that two loops never run at once.
        if (_idleWatch != null) {
            _stopWatch = true;
            try {
                _idleWatch.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        
        _stopWatch = false;
        _idleWatch = new Thread(new Runnable() {
            @Override
            public void run() {                
                // startTime is backdated by 700 ms, so the 10000 ms test in the loop first passes
                // about 9.3 s after the thread starts.
                long startTime = TimeUtils.millis() - 700;
                boolean started = false;
                
                while (!_stopWatch) {
                    try {
                        showAdOrMsg();
                        // When the start menu is absent or not current, the loop only checks for
                        // pending work once per second.
                        if (StartScreen == null || CurrentScreen != GameScreens.StartMenu) {
                            Thread.sleep(1000);
                            continue;
                        }
                        
                        // This sets a cycle. While idle, the loop checks once a second until 10 s
                        // have passed since startTime, then restarts the clock and sets started.
                        // It then animates every 42 ms while under 700 ms. After that it resets
                        // the animation to 0 and clears started, which makes the loop wait again.
                        if (!started || TimeUtils.millis() - startTime > 700) {
                            if (TimeUtils.millis() - startTime > 10000) {
                                startTime = TimeUtils.millis();
                                started = true;
                                StartScreen.MenuRooms.updateGlazAnim(0);
                                Thread.sleep(42);
                                continue;
                            } else if (started) {
                                started = false;
                                StartScreen.MenuRooms.updateGlazAnim(0);
                            }
                            
                            Thread.sleep(1000);
                            continue;
                        }
                             
                        // For example, 350 ms into a cycle gives t = 0.35; t runs from 0 to about
                        // 0.7.
                        float t = (TimeUtils.millis() - startTime) / 1000.0f; 
                        StartScreen.MenuRooms.updateGlazAnim(t);
                        Thread.sleep(42);
                    } catch (final Exception e) {
                        // Errors are reported and the loop keeps running.
                        NetHelper.postError(e);
                    }
                }
            }
        }, "idle thread run");
        _idleWatch.start();
        
        // The launch count is incremented on each load; the server info is fetched from the fourth
        // launch on.
        NumStarts = DataHelper.incNumStart();
        if (NumStarts > 3) {
            loadInfo();
        }
        Gdx.graphics.requestRendering();
        
        // Ads start loading only once the collection returned by DataHelper.load() has more than
        // ten entries.
        if (DataHelper.load().size() > 10) {
            loadAd();
        }
    }
    
    /**
     * Shared by every loadInfo call and never reset here, so one run makes at most four requests:
     * the first and three retries.
     */
    int loadAttempts = 0;
    private void loadInfo() {
        try {
            NetHelper.getInfoString(new NetHelper.NetCallback() {
                @Override
                public void start() {
                    
                }

                @Override
                public void onSuccess(String infoStr) {
                    
                    if (LpxGame.Instance == null) {
                        return;
                    }
                    
                    // Empty and HTML-like replies are ignored.
                    if (infoStr == null || infoStr.length() <= 0 || infoStr.contains("html>")) {
                        return;
                    }
                    
                    // The reply is "message~link-or-package~type[~text]"; for example "Try
                    // it~some.package~2" asks to show the message only if some.package is not
                    // installed.
                    String[] parts = infoStr.split("~");
                    if (parts.length < 3) {
                        return;
                    }
                    
                    // A type field longer than ten characters is rejected before it is parsed.
                    if (parts[2].length() > 10) {
                        return;
                    }

                    boolean showInfo = false;
                    int type = Integer.parseInt(parts[2]);
                    // Type 2 shows the message only if the package is missing and then turns the
                    // package into a store details link. Type 1 shows the text in parts[3] once,
                    // since it is recorded as shown right away. Any other type always shows.
                    if (type == 2) {                        
                        showInfo = !LpxGame.Instance.ActionResolver.isPackageInstalled(parts[1]);
                        parts[1] = "market://details?id=" + parts[1];
                    } else if (type == 1) {
                        String text = parts[3];
                        showInfo = !DataHelper.isMsgShown(text);
                        DataHelper.setMsgShown(text);
                    } else {
                        showInfo = true;
                    }
                    
                    if (showInfo) {
                        final String msg = parts[0];
                        final String infoLink = parts[1];
                        // The dialog is not opened here; the idle thread posts it once the current
                        // screen allows it.
                        _msgRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // For type 3 with a link, an OK box opens the link. For another
                                // type with a link, a yes/no box opens it on yes. With no link, a
                                // plain OK box appears.
                                if (infoLink.length() > 0 && type == 3) {
                                    LpxGame.Instance.ActionResolver.messageBoxOk(msg, null, new Runnable() {
                                        @Override
                                        public void run() {
                                            Gdx.net.openURI(infoLink);
                                        }
                                    });
                                } else if (infoLink.length() > 0) {
                                    LpxGame.Instance.ActionResolver.messageBox2But(msg, null, DataHelper.Strings.get("yes"), new Runnable() {
                                        @Override
                                        public void run() {
                                            Gdx.net.openURI(infoLink);
                                        }
                                    }, DataHelper.Strings.get("no"), null);
                                } else {
                                    LpxGame.Instance.ActionResolver.messageBoxOk(msg, null, null);
                                }
                            }
                        };
                    }
                }

                @Override
                public void onError(String info) {
                    // Rotates to the next mirror before retrying, so each retry uses a different
                    // service URL.
                    NetHelper.switchInfoUrl();
                    ++loadAttempts;
                    if (loadAttempts <= 3) {
                        loadInfo();
                    }
                }
            });
        } catch (Exception e) {
            Gdx.app.error(LpxGame.TAG, e.getMessage(), e);
        }
    }

    @Override
    public void render() {
        // Nothing is drawn before the assets exist or after dispose.
        if (Instance == null || Instance.Assets == null || _disableRender) {
            return;
        }
        
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        super.render();
    }

    @Override
    public void dispose() {  
        // Rendering is stopped first and the idle thread is joined before the assets are freed,
        // since the thread still touches the start screen.
        _disableRender = true;
        _stopWatch = true;
        try {
            if (_idleWatch != null) {
                _idleWatch.join();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        _idleWatch = null;
        Assets.dispose();
        Assets = null;
    }

    @Override
    public void resize (int width, int height) {
        ScreenWidth = width;
        ScreenHeight = height;
        // The layout fits inside the screen while keeping its aspect; for example, 1080x2400 gives
        // min(1.0, 1.25) = 1.0, and 720x1280 gives 0.667.
        Scale = Math.min(ScreenWidth / Width, ScreenHeight / Height);
        // Combines the layout scale with the screen density reported by libGDX.
        ScaleInch = Scale * Gdx.graphics.getDensity();
    }
    
    public void switchPanels(GameScreens screen) {
        boolean exist = true;
        switch (screen) {
            case StartMenu:
                if (StartScreen == null) {
                    StartScreen = new StartScreen();
                    exist = false;
                }
                setScreen(StartScreen);
                // A reused screen gets input here; for a newly created screen the input processor
                // is not set here.
                if (exist) {
                    Gdx.input.setInputProcessor(StartScreen.Stage);
                }
                
                break;
            case Game:
                if (GameScreen == null) {
                    GameScreen = new GameScreen();
                    exist = false;
                }
                setScreen(GameScreen);
                if (exist) {
                    Gdx.input.setInputProcessor(GameScreen.Stage);
                }
                break;
            case Pay:
                // A new PayScreen is created on every visit.
                PayScreen = new PayScreen();
                setScreen(PayScreen);
        }
        CurrentScreen = screen;
        // GameScreen survives switches to Pay or Game, so a puzzle in progress is still there
        // after the pay screen; any other target disposes it after setScreen has hidden it.
        if (screen != GameScreens.Pay && screen != GameScreens.Game) {
            if (GameScreen != null) {
                GameScreen.dispose();
                GameScreen = null;
            }
        }
        
        if (screen != GameScreens.Pay) {
            if (PayScreen != null) {
                PayScreen.dispose();
                PayScreen = null;
            }
        }
    }
    
    /**
     * Applies the hint purchase and refreshes the hint count if a game is open.
     */
    public void purchaseHintsProcess(int purchaseId) {
        DataHelper.purchaseHintsProcess(purchaseId);
        if (GameScreen != null) {
            GameScreen.Menu.updateHints();
        }
    }
    
    public void updatePrices(ArrayList<LpxSkuInfo> skusInfo) {
        DataHelper.savePrices(skusInfo);
        if (PayScreen != null) {
            PayScreen.updatePrices();
        }
    }
    
    public void playSound(Sound sound) {
        // Muted when sound is off in the settings or the device is in silent mode.
        if (!DataHelper.isSoundOn() || ActionResolver.isSilentMode()) {
            return;
        }

        sound.play();
    }
    
    public void loopSound(Sound sound, float volume) {
        // Looping and stopping check only the sound setting, not silent mode.
        if (DataHelper.isSoundOn()) {
            sound.loop(volume);
        }
    }
    
    public void stopSound(Sound sound) {
        if (DataHelper.isSoundOn()) {
            sound.stop();
        }
    }
    
    public boolean isIphoneX() {
        // Matches only the exact 1125x2436 pixel size on iOS.
        return Gdx.app.getType() == Application.ApplicationType.iOS && ScreenHeight == 2436 && ScreenWidth == 1125;
    }
    
    public void showToast(String text, int gravity, int xOffset, int yOffset) {
        ActionResolver.showToast(text, gravity, xOffset, yOffset);
    }
    
    public void hideToast() {
        ActionResolver.hideToast();
    }
    
    /**
     * Clears the current path in the game before telling the platform that the ad opened.
     */
    public static void onAdOpened() {
        Gdx.app.log(TAG, "onAdOpened");
        if (Instance.GameScreen != null) {
            Instance.GameScreen.resetCurrentPath();
        }
        
        Instance.ActionResolver.onAdOpened();
    }
    
    public void loadAd() {
        // Skipped while a pack check runs, when ads are disabled, or when an ad is already ready
        // or waiting to be shown.
        if (NetHelper.CheckPacksInProgress || DataHelper.isAdDisabled() || _adRunnable != null || _adRunnableTemp != null) {
            return;
        }
        
        // The platform load is deferred; showAdOrMsg runs it only when an ad could be shown and no
        // pack check runs.
        _toLoadAd = new Runnable() {
            @Override
            public void run() {
                ActionResolver.loadAd();
            }
        };
        _lastAdTime = TimeUtils.millis();
    }
    
    public void loadRewVideoAd() {
        if (NetHelper.CheckPacksInProgress || DataHelper.isAdDisabled() || _rewAdRunnableTemp != null) {
            return;
        }

        // The rewarded-video load goes through the regular task queue on the idle thread.
        registerTask(new Runnable() {
            @Override
            public void run() {
                ActionResolver.loadRewardVideo();
            }
        });        
    }
    
    /**
     * Called on each pass of the idle loop; each call runs at most one branch, in order: the
     * after-load hook, all priority tasks, the message, the approved ad, the regular tasks, and
     * last the deferred ad load.
     */
    private void showAdOrMsg() {
        if (_adRunnable == null && _msgRunnable == null && _toLoadAd == null && _afterLoad == null && 
                Tasks.size() == 0 && PriorityTasks.size() == 0) {
            return;
        }
        
        if (Instance != null) {
            // While the start menu disables taps, everything waits.
            if (Instance.StartScreen != null && Instance.StartScreen.MenuRooms != null && Instance.StartScreen.MenuRooms.DisableTaps) {
                return;
            }
        }
        
        // On the start menu an ad needs visible buttons and enabled taps, and in the game it needs
        // a non-tutorial puzzle; on the pay screen it is never allowed.
        boolean canShowAd = false;
        if (Instance.CurrentScreen == GameScreens.StartMenu) {
            canShowAd = Instance.StartScreen != null && !Instance.StartScreen.BtnsHidden && Instance.StartScreen.MenuRooms != null && !Instance.StartScreen.MenuRooms.DisableTaps;
        } else if (Instance.CurrentScreen == GameScreens.Game) {
            canShowAd = Instance.GameScreen != null && !Instance.GameScreen.IsTutorial;
        }

        if (_afterLoad != null) {
            _afterLoad.run();
            _afterLoad = null;
        } else if (PriorityTasks.size() != 0) {
            try {
                while (PriorityTasks.size() != 0) {
                    // Priority tasks run directly on the idle thread and are not posted to the
                    // render thread.
                    PriorityTasks.take().run();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else if (canShowAd && _msgRunnable != null) {
            // Messages and ads are posted to the render thread; a pending message goes ahead of an
            // ad.
            Gdx.app.postRunnable(_msgRunnable);
            _msgRunnable = null;
        } else if (!NetHelper.CheckPacksInProgress && canShowAd && _adRunnable != null) {
            Gdx.app.postRunnable(_adRunnable);
            _adRunnable = null;
        } else if (NetHelper.CheckPacksInProgress || !canShowAd || _toLoadAd == null) {
            if (Tasks.size() != 0) {
                try {
                    while (Tasks.size() != 0) {
                        Tasks.take().run();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } else {
            _toLoadAd.run();
            _toLoadAd = null;
        }
    }
    
    public void registerTask(Runnable runnable) {
        try {
            Tasks.put(runnable);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    
    public void registerPriorityTask(Runnable runnable) {
        try {
            PriorityTasks.put(runnable);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    
    public void registerAdReady(Runnable runnable) {
        // Called when an ad is ready; it does not appear until showAd() approves it.
        _adRunnableTemp = runnable;
    }
    
    public void registerRewVideoReady(Runnable runnable) {
        // Refreshes the game menu so that the hint display reflects the newly ready video.
        _rewAdRunnableTemp = runnable;
        if (Instance.GameScreen != null) {
            Instance.GameScreen.Menu.updateHints();
        }
    }
    
    /**
     * Promotes the ready ad to _adRunnable, for the idle thread to post when the screen allows it.
     */
    public void showAd() {
        if (NetHelper.CheckPacksInProgress || DataHelper.isAdDisabled()) {
            return;
        }
        
        if (_adRunnableTemp == null) {
            return;
        }
        
        _adRunnable = _adRunnableTemp;
        _adRunnableTemp = null;
    }
    
    public boolean hasAd() {
        // True for an ad that is ready or one already approved and waiting to show.
        return !NetHelper.CheckPacksInProgress && !DataHelper.isAdDisabled() && (_adRunnableTemp != null || _adRunnable != null);
    }
    
    public boolean hasRewardedVideo() {
        return !NetHelper.CheckPacksInProgress && !DataHelper.isAdDisabled() && _rewAdRunnableTemp != null;
    }
    
    public void showRewardedVideo(String reward) {
        if (NetHelper.CheckPacksInProgress || DataHelper.isAdDisabled()) {
            return;
        }
        
        if (_rewAdRunnableTemp == null) {
            return;
        }
        
        _reward = reward;        
        // Runs the video through the task queue and clears the slot, so hasRewardedVideo stays
        // false until the next ready call.
        registerTask(_rewAdRunnableTemp);
        _rewAdRunnableTemp = null;
    }
    
    public void registerAfterLoad(Runnable runnable) {
        _afterLoad = runnable;
    }
    
    public void registerMsgRunnable(Runnable runnable) {
        _msgRunnable = runnable;
    }
    
    @Override
    public void resume() {
        super.resume();
    }
    
    /**
     * The coins and propId are ignored; only the stored reward key counts: "resetWins" clears the
     * win counter, "hints" grants one hint purchase, and any other key does nothing.
     */
    public void onRewardedVideoFinished(double coins, String propId) {  
        if (_reward == null) {
            return;
        }
        
        if (_reward.equals("resetWins")) {
            DataHelper.clearWinCounter();
        } else if (_reward.equals("hints")) {
            DataHelper.purchaseHintsProcess(1);
            if (Instance.GameScreen != null) {
                Instance.GameScreen.Menu.updateHints();
            }
        }
    }
}
