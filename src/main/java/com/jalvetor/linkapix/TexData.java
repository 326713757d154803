/*
 * Describes one texture region by name within given atlas data, with placement values that are
 * either set at construction or left public. getTexture loads the region from the shared Assets on
 * first use and caches it. unload returns it and clears the cache, and preload asks Assets to
 * start loading while nothing is cached. getTexture and unload lock on Assets.Sync so that loading
 * and unloading cannot interleave, but preload does not take the lock.
 */
package com.jalvetor.linkapix;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData.Region;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class TexData {
    private String _name;
    public float X;
    public float Y;
    public float XP;
    public float YP;
    public float Speed;
    public float Width;
    public float W;
    public float Height;
    private TextureRegion _texRegion;
    public boolean downloaded;
    public boolean isRoomBg;
    private TextureAtlasData.Region _dataReg;
    private TextureAtlasData _atlasData;
    public boolean topDock;

    public TexData(String name, float xp, float yp, float speed, TextureAtlasData atlasData, float w, boolean topDock) {
        _name = name;
        _atlasData = atlasData;
        XP = xp;
        YP = yp;
        Speed = speed;
        W = w;
        // Every instance made by this constructor is marked as a room background.
        isRoomBg = true;
        this.topDock = topDock;
    }

    public TextureRegion getTexture() {
        synchronized (LpxGame.Instance.Assets.Sync) {
            if(_texRegion == null) {

                // The downloaded flag is passed to Assets. A is the region, and B is kept so
                // unload can release the same atlas entry.
                Pair<TextureRegion, Region> tex = LpxGame.Instance.Assets.getTex(_name, _atlasData, downloaded);
                _texRegion = tex.A;
                _dataReg = tex.B;
            }
            return _texRegion;
        }
    }

    public void unload() {
        synchronized (LpxGame.Instance.Assets.Sync) {
            if(_texRegion != null) {
                LpxGame.Instance.Assets.unloadTex(_dataReg);
                _texRegion = null;
                _dataReg = null;
            }
        }
    }

    public void preload() {
        // This check is not under Assets.Sync, so it may race with getTexture or unload.
        if(_texRegion == null) {
            LpxGame.Instance.Assets.preloadTex(_name, _atlasData, downloaded);
        }
    }
}
