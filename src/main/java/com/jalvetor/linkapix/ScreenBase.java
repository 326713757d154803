/*
 * Base for the game's screens. It builds a y-down orthographic camera of the game's screen size
 * and a Stage with a StretchViewport over that camera, then routes input to the stage. Each render
 * applies the camera to the stage's batch, then acts and draws the stage. The stage's keyDown
 * routes the back key according to the current screen.
 */
package com.jalvetor.linkapix;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public abstract class ScreenBase implements Screen {
    public Stage Stage;
    protected OrthographicCamera _camera;
    protected SpriteBatch _batch;

	public ScreenBase() {
		initViewport(LpxGame.Instance.ScreenWidth, LpxGame.Instance.ScreenHeight, 4f / 3);
	}

	public void initViewport(float displayWidth, float displayHeight, float minAspectRatio) {
        int w = (int) displayWidth;
        int h = (int) displayHeight;
        _camera = new OrthographicCamera(w, h);
		_camera.translate((int)(displayWidth/2),(int)(displayHeight/2));
		// yDown true flips the axis so y grows downward, and it places the camera at half the
		// width and height.
		_camera.setToOrtho(true, w, h);
		_camera.update();

		// Creation is retried once on any Throwable; a second failure propagates out of the
		// constructor.
		try {
            CreateStage(displayWidth, displayHeight);
		} catch(Throwable e) {
            CreateStage(displayWidth, displayHeight);
		}

		// This must follow stage creation, since it hands the new Stage to input.
		Gdx.input.setInputProcessor(Stage);
		// The cast relies on the Stage having built its own batch, which is a SpriteBatch when
		// none is passed in.
		_batch = (SpriteBatch)Stage.getBatch();
	}

    private void CreateStage(float displayWidth, float displayHeight) {
        Stage = new Stage(new StretchViewport(displayWidth, displayHeight, _camera)) {
            @Override
            public boolean keyDown(int keyCode)
            {
                // On the Game and Pay screens, back is delegated and the key is consumed.
                // Elsewhere the app is asked to exit and the key still goes to the default
                // handling.
                if (keyCode == Input.Keys.BACK)
                {
                    if(LpxGame.Instance.CurrentScreen == GameScreens.Game) {
                        LpxGame.Instance.GameScreen.back(false, false);
                        return true;
                    } else if(LpxGame.Instance.CurrentScreen == GameScreens.Pay) {
                        LpxGame.Instance.PayScreen.back();
                        return true;
                    } else
                        LpxGame.Instance.ActionResolver.appExit();
                }
                return super.keyDown(keyCode);
            }
        };

    }

    @Override
    public void render(float delta) {
        if(_camera != null)
        _batch.setProjectionMatrix(_camera.combined);
        Stage.act(delta);
        Stage.draw();
    }

	@Override
	public void resize(int width, int height) {}

	@Override
	public void pause() {}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
        // Disposing the stage also frees the batch it created.
        Stage.dispose();
	}

    @Override
    public void show() {

    }

    @Override
    public void hide() {

    }
}
