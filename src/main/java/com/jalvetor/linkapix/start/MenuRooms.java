/*
 * Lays out and draws a horizontally scrolling strip of menu pages, one per package in the asset
 * list, each with background layers, a tiled floor, foreground textures and a ZmeyActorStart
 * actor. Dx is the scroll offset, clamped by setDX between _minDX and 0, and Index is the current
 * page, read from and saved to DataHelper. calcCoords derives page, margin and floor sizes from
 * the screen size and _scale, then calcPackage fits one package's textures to the page width and
 * marks it calculated; draw lays out any visible page not yet calculated. Two methods queue
 * two-button dialogs, one for the end of the game and one for buying or watching a video.
 */
package com.jalvetor.linkapix.start;

import com.jalvetor.linkapix.DataHelper;
import com.jalvetor.linkapix.DrawHelper;
import com.jalvetor.linkapix.Ease;
import com.jalvetor.linkapix.EaseType;
import com.jalvetor.linkapix.GameScreens;
import com.jalvetor.linkapix.GroupFixed;
import com.jalvetor.linkapix.LpxGame;
import com.jalvetor.linkapix.NetHelper;
import com.jalvetor.linkapix.PackageData;
import com.jalvetor.linkapix.TexData;
import com.jalvetor.linkapix.pay.LpxSku;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public class MenuRooms extends GroupFixed{
    private final StartScreen _ss;

    public int PagesCount;

    /**
     * Dy is added to the y of every drawn texture and to the floor clamp; Index holds a whole page
     * number as a float and is cast to int wherever a package is looked up.
     */
    public float
            //config
            PageWidth,
            Dx,//don't use directly, this is for process motion, if need location use getPageX() or Index*(PageWidth + _pageMargin);
            Dy,
            Index;

    /**
     * Rebuilt by calcCoords; _scale multiplies every screen-derived size and changes only through
     * setScl.
     */
    private float
            //calculated
            _floorW,
            _floorH,
            _jointW,
            _jointH,
            _pageMargin,
            _offsetX,
            _minDX,
            _floorY,
            _scale=1f;

    public boolean DisableTaps=false;
    public ZmeyActorStart ZmeyActorStart;

    public MenuRooms(StartScreen screen){
        this._ss = screen;
        DisableTaps=true;
        setBounds(0, 0, LpxGame.Instance.ScreenWidth, LpxGame.Instance.ScreenHeight);
        // The actor has to exist before init(), because calcCoords calls setScale on it.
        ZmeyActorStart =new ZmeyActorStart(_ss);
        init();
        // Immediate centering writes Dx at once, so savePos receives the final scroll value.
        pageToCenter(true);
        ZmeyActorStart.savePos(Dx);
        ZmeyActorStart.setData((int)Index);
    }

    public void init(){
        // The stored index must be below the package count, since calcPackage fetches it with
        // get().
        Index= DataHelper.getPageIndex();
        PagesCount= LpxGame.Instance.Assets.getPackages().size();

        calcCoords(true);
    }

    private void calcCoords(boolean immediate){
        // With a 1000x600 screen at scale 1: _floorY 492, PageWidth 1020, _offsetX 10, _pageMargin
        // 60, so pages repeat every 1080 pixels.
        _floorY = LpxGame.Instance.ScreenHeight *0.82f *_scale;
        float floorBottom = LpxGame.Instance.ScreenHeight *1f *_scale;
        PageWidth= LpxGame.Instance.ScreenWidth *1.02f *_scale;
        _offsetX= LpxGame.Instance.ScreenWidth *0.01f *_scale;
        _pageMargin= LpxGame.Instance.ScreenWidth *0.06f *_scale;
        _jointW = 0;
        _jointH = 0;

        // Scrolling left as far as the last page; with 3 packages and the numbers above this is
        // -2*1080 = -2160.
        _minDX=-(LpxGame.Instance.Assets.getPackages().size()-1)*(_pageMargin+PageWidth);
        ZmeyActorStart.setScale(_scale);

        calcPackage((int)Index, immediate);

        ZmeyActorStart.setScale(_scale);

        // This comes after calcPackage because calcPackage may lower _floorY to the bottom of the
        // background. The floor then fills from there up to the full screen height (0.18 of it
        // when unclamped).
        _floorH=floorBottom-_floorY;
        // Keeps the floor region's aspect ratio, e.g. a 200x50 region at height 108 gives a width
        // of 432.
        _floorW=_floorH/LpxGame.Instance.Assets.SsFloor.getRegionHeight()*LpxGame.Instance.Assets.SsFloor.getRegionWidth();
    }

    public void calcPackage(int index, boolean immediate)
    {
        // All writes to the shared PackageData happen while Assets.Sync is held.
        synchronized (LpxGame.Instance.Assets.Sync)
        {
            ArrayList<PackageData> packs= LpxGame.Instance.Assets.getPackages();
            PackageData pd=packs.get(index);
            // Fits the first background to the page width, e.g. a 2040-wide region and PageWidth
            // 1020 give scl 0.5, which the other layers reuse.
            float scl= PageWidth / pd.bgTexs[0].getTexture().getRegionWidth();
            pd.scale =scl;
            TexData[] bgTexs =pd.bgTexs;
            bgTexs[0].Width = PageWidth;
            bgTexs[0].Height = bgTexs[0].getTexture().getRegionHeight() *scl;
            bgTexs[0].X=-_offsetX;
            bgTexs[0].Y=0;
            // A background shorter than the floor line pulls the floor down to its top: with Dy 0
            // and a 900-high region at 0.5, Height is 450, so _floorY drops from 492 to 450.
            if((_floorY >Dy+ bgTexs[0].Height))_floorY =Dy+ bgTexs[0].Height;

            for(int i = 1; i< bgTexs.length; i++){
                TexData td= bgTexs[i];
                InitTexData(scl, td);
            }

            for(TexData td:pd.goTexs){
                InitGo(td);
            }

            // zmeyData.pos is a fraction of the screen; the actor's height is subtracted from the
            // y.
            pd.zmeyData.screenPos.set(pd.zmeyData.pos.x* LpxGame.Instance.ScreenWidth *_scale, (pd.zmeyData.pos.y* LpxGame.Instance.ScreenHeight *_scale-ZmeyActorStart.getHeight()));
            // draw() checks this flag to lay out a page lazily the first time it becomes visible.
            pd.calculated=true;
        }
    }

    private void InitTexData(float scl, TexData td) {
        // Size is the region size times the page scale and the layer's own factor W.
        td.Width = td.getTexture().getRegionWidth() *scl *td.W;
        td.Height = scl *td.getTexture().getRegionHeight() *td.W;
        td.X= LpxGame.Instance.ScreenWidth *td.XP * _scale;
        // Y is lowered by the height, so the texture's top edge lands at YP of the screen height.
        td.Y= LpxGame.Instance.ScreenHeight *td.YP* _scale-td.Height;
    }

    /**
     * Scratch vector shared by every InitGo call and overwritten each time.
     */
    Vector2 tempV2=new Vector2();
    private void InitGo(TexData td) {
        DrawHelper.getSizeByW(td.getTexture(), td.W, tempV2);
        td.Width =tempV2.x*_scale;
        td.Height =tempV2.y*_scale;
        td.X= LpxGame.Instance.ScreenWidth *td.XP* _scale;
        // topDock textures keep their bottom edge at YP; all others hang below it with their top
        // edge there.
        td.Y= LpxGame.Instance.ScreenHeight *td.YP* _scale-(td.topDock?0:td.Height);
    }

    @Override
    public void act(float delta){
        // The actor is advanced here and drawn directly in draw(), separately from the group's
        // children.
        ZmeyActorStart.act(delta);
        super.act(delta);
    }

    private boolean _finalMessageInProgress=false;
    private void finalMessage()
    {
        LpxGame.Instance.registerMsgRunnable(new Runnable() {
            @Override
            public void run() {
                // Read once when the dialog is shown and captured for the button action.
                final boolean isRu = LpxGame.Instance.IsRu;
                LpxGame.Instance.ActionResolver.messageBox2But(DataHelper.Strings.get("finalMessage"), null, DataHelper.Strings.get("subscr"),
                        new Runnable() {
                            @Override
                            public void run() {
                                // Opens the VK page for Russian users, otherwise the Facebook
                                // page, then logs a tracking event naming which one.
                                Gdx.net.openURI(isRu?NetHelper.VK_PAGE_URL:NetHelper.FACEBOOK_PAGE_URL);
                                LpxGame.Instance.ActionResolver.sendTrackEvent("Конец игры", "Переход на соцсеть " + (isRu?"VK":"FB"), "dialog");
                            }
                        }, DataHelper.Strings.get("no"), null
                );
            }
        });
    }

    public void showDonateMessage(){
        // With a rewarded video ready, the second button plays it; otherwise it asks for a new ad
        // to be loaded.
        if(Boolean.valueOf(LpxGame.Instance.hasRewardedVideo())){
            LpxGame.Instance.registerMsgRunnable(new Runnable() {
                @Override
                public void run() {
                    LpxGame.Instance.ActionResolver.messageBox2But(DataHelper.Strings.get("donateMessageVideo"), null, DataHelper.Strings.get("buy"),
                            new Runnable() {
                                @Override
                                public void run() {
                                    LpxGame.Instance.ActionResolver.buySku(LpxSku.SKU_50_HINT_ADV);
                                }
                            },
                            DataHelper.Strings.get("watch"),
                            new Runnable() {
                                @Override
                                public void run() {
                                    LpxGame.Instance.showRewardedVideo("resetWins");
                                }
                            }
                            );
                }
            });
        }
        else{
            LpxGame.Instance.registerMsgRunnable(new Runnable() {
                @Override
                public void run() {
                    LpxGame.Instance.ActionResolver.messageBox2But(DataHelper.Strings.get("donateMessageNoVideo"), null, DataHelper.Strings.get("buy"),
                            new Runnable() {
                                @Override
                                public void run() {
                                    LpxGame.Instance.ActionResolver.buySku(LpxSku.SKU_50_HINT_ADV);
                                }
                            },
                            DataHelper.Strings.get("wait"),
                            new Runnable() {
                                @Override
                                public void run() {
                                    LpxGame.Instance.loadRewVideoAd();
                                }
                            }
                    );
                }
            });
        }
    }

    //picks the page with the widest visible part; without any, the last page in range
    private void setPageIndex(){
        boolean onMove=false;
        int newIndex=0, lastIndex=0;
        float maxVisible=0;
        for(int i=0;i<PagesCount;i++){
            // Skips pages scrolled fully off the left, and those whose left bound, by this
            // formula, lies at or beyond the screen's right edge.
            if(Dx<-(i+1)*(PageWidth +_pageMargin)||Dx>=LpxGame.Instance.ScreenWidth -(LpxGame.Instance.ScreenWidth -_pageMargin)*i) continue;
            // Screen x of page i; e.g. with Dx -700, page 0 sits at -700 and page 1 at 380.
            float mx=i*(PageWidth +_pageMargin)+Dx;
            float visible=0;
            // From the example: page 1 gets 1000-380 = 620 and page 0 gets -700+1020 = 320, so
            // page 1 wins.
            if(mx>0) visible=LpxGame.Instance.ScreenWidth -mx;
            else{
                float W=mx+ PageWidth;
                if(W-LpxGame.Instance.ScreenWidth<0)
                    visible=W;
                else
                    visible=LpxGame.Instance.ScreenWidth;
            }
            // Strict comparison keeps the earlier page on a tie.
            if(maxVisible<visible){
                maxVisible=visible;
                onMove=true;
                newIndex=i;
                lastIndex=i;
            }else
                lastIndex=i;

        }
        if(!onMove) newIndex=lastIndex;
        if (newIndex < 0) newIndex = 0;
        else if (newIndex >= PagesCount) newIndex = PagesCount - 1;

        boolean onIndexChanged=Index!=newIndex;
        Index=newIndex;

        // Saved so that init() starts from this page next time.
        DataHelper.setPageIndex((int)Index);

        // Recomputed even when the index is unchanged.
        calcPackage((int)Index, true);

        if(onIndexChanged){
            _ss.togglePlayBtn(false);
        }
    }

    public void moveTo(float dx, float dy)
    {
        // If the target already matches, only the actor is refreshed; otherwise Dx and Dy are left
        // as they are and only a render is requested.
        if(dx==this.Dx&&dy==this.Dy)
            {
                ZmeyActorStart.setData((int)Index);
                return;
            }
        Gdx.graphics.requestRendering();
    }

    public float getPageX(){
        // Screen x of the current page, e.g. Index 2 and Dx -2160 give 0.
        return getOffset()+Dx;
    }

    public float getOffset()
    {
        return Index*(PageWidth +_pageMargin);
    }

    public void pageToCenter(boolean immediate)
    {
        // A page narrower than the screen is centered: at scale 0.5 PageWidth is 510, so 245 is
        // added.
        float dx=-(getOffset())+(PageWidth<LpxGame.Instance.ScreenWidth ?(LpxGame.Instance.ScreenWidth -PageWidth)/2.0f:0);
        float pageX=getPageX();

        // The page's left edge is right of the screen's left edge, e.g. Index 1 with Dx 0 gives
        // 1080, so Dx becomes -1080.
        if(pageX>0){
            if(immediate) setDX(dx);
            else moveTo(dx, Dy);
            moveTo(dx, Dy);
        }else{
            // The page's right edge, less _offsetX, stops short of the screen's right edge.
            if(pageX+PageWidth -LpxGame.Instance.ScreenWidth -_offsetX <0)
            {
                if(immediate) setDX(dx);
                else moveTo(dx, Dy);
            }else{
                // A page already covering the screen is not moved.
                ZmeyActorStart.setData((int)Index);
            }
        }
    }

    private void setDX(float value){
        // Clamped, e.g. -2500 with _minDX -2160 gives -2160, and any positive value gives 0.
        if(value>0){
            Dx = 0;
        }else{
            if(value<_minDX)
            {
                Dx = _minDX;
            }else
                Dx = value;

        }
        ZmeyActorStart.setDX(Dx);
            ZmeyActorStart.setDX(Dx);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setColor(1, 1, 1, parentAlpha);
        ArrayList<PackageData> packages=LpxGame.Instance.Assets.getPackages();
        int max= packages.size();
        boolean zmeyBeforeGo=false;
        for(int i=0; i<max; i++){
            PackageData pd=packages.get(i);
            // pd.x is the page's position in the strip; pages wholly off screen are culled.
            float px=Dx+pd.x;
            if(px+PageWidth<=0||px>=LpxGame.Instance.ScreenWidth) continue;
            if(!pd.calculated)
                calcPackage(pd.index, false);
            for(TexData td:pd.bgTexs){
                // This reduces to pd.x*Speed, so the layer scrolls at Speed times Dx, e.g. Speed
                // 0.5, pd.x 1080 and Dx -1080 give 0.
                float pX=pd.x-(pd.x-pd.x*td.Speed);
                pX+=Dx*td.Speed;
                batch.draw(td.getTexture(), pX+td.X, Dy+td.Y, td.Width, td.Height);
            }
            // Left at the value of the last visible page in list order.
            zmeyBeforeGo=pd.zmeyData.beforeGo;
        }

        // Joints sit between neighbouring pages, so the last page is skipped.
        for(int i=0; i<packages.size()&&i!=packages.size()-1; i++){
            PackageData pd=LpxGame.Instance.Assets.getPackages().get(i);
            float px=Dx+pd.x+ PageWidth -_offsetX;
            px-=_jointW/4.0f;
            if(px+_jointW<=0||px>=LpxGame.Instance.ScreenWidth) continue;
            else
                batch.draw(LpxGame.Instance.Assets.SsJoint, px, Dy, _jointW, _jointH);
        }

        // Floor scrolls at 0.95 of Dx; tiles start there and repeat until past the screen's right
        // edge.
        float floorX=Dx*0.95f;
        do{
            if(floorX+_floorW>0)
                batch.draw(LpxGame.Instance.Assets.SsFloor,floorX,_floorY,_floorW, _floorH);
            // Tiles overlap by 2 pixels; _floorW must exceed 2 or floorX would never advance.
            floorX+=_floorW-2;
        }while(floorX<LpxGame.Instance.ScreenWidth);
        // The actor is drawn either behind the foreground textures or, further down, on top of
        // them.
        if(zmeyBeforeGo)ZmeyActorStart.draw(batch, parentAlpha);

        for(int i=0; i<max; i++){
            PackageData pd=packages.get(i);
            float px=Dx+pd.x;
            if(px+PageWidth<=0||px>=LpxGame.Instance.ScreenWidth) continue;
            for(TexData td:pd.goTexs){
                float pX=pd.x-(pd.x-pd.x*td.Speed);
                pX+=Dx*td.Speed;
                batch.setColor(1, 1, 1, Ease.Calc(EaseType.ExpoIn, 1));
                // Unlike background layers, the foreground X is also multiplied by Speed.
                batch.draw(td.getTexture(), pX+td.X*td.Speed, Dy+td.Y, td.Width, td.Height);
            }
        }

        // Restores opaque white so the actor and children are not tinted by the foreground alpha.
        batch.setColor(1, 1, 1, 1);
        if(!zmeyBeforeGo) {
            ZmeyActorStart.draw(batch, parentAlpha);
        }
        super.draw(batch, parentAlpha);

    }

    public void zoomToPicture(){
        openGameScreen();
        Gdx.graphics.requestRendering();
    }

    /**
     * Sets the page first, since pageToCenter computes the target from Index.
     */
    private void moveToPage(int pageIndex){
        Index = pageIndex;
        pageToCenter(false);
    }

    private void setScl(float scl){
        // Skips the full relayout when the scale is unchanged.
        if(scl==_scale) return;
        _scale=scl;
        calcCoords(false);
    }

    private void openGameScreen(){
        // Panels switch before GameScreen.init runs.
        LpxGame.Instance.switchPanels(GameScreens.Game);
        LpxGame.Instance.GameScreen.init();
    }

    public void backToMenu(boolean firstMessage, boolean showDonate){
        LpxGame.Instance.setScreen(LpxGame.Instance.StartScreen);
        Gdx.graphics.requestRendering();
        // Both dialogs are queued through registerMsgRunnable, the final message first, after the
        // start screen is set.
        if(firstMessage)
        finalMessage();
        if(showDonate)
            showDonateMessage();
    }

    private void disableTaps(boolean value){
        DisableTaps = value;
    }

    public void updateGlazAnim(float delta){
        ZmeyActorStart.updateGlazAnim(delta);
    }
}
