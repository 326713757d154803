/*
 * A ScrollPane that hides the given button while the user pans, drags or flings. Once that motion
 * stops, it snaps so the child nearest the screen centre sits centred in the pane. act tracks
 * motion in wasPanDragFling and calls scrollToPage once per gesture.
 */
package com.jalvetor.linkapix;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

public class PagedScrollPane extends ScrollPane
{
    private final float _pad;
    private final ImageButton _btn;
    private Table _content;
    public PagedScrollPane(Table table, float pad, ImageButton btn)
    {
        super(table);
        _content = table;
        _pad = pad;
        _btn = btn;
    }

    private boolean wasPanDragFling = false;
    @Override
    public void act(float delta)
    {
        super.act(delta);

        // The flag makes the snap run only on the first idle frame after motion. Later idle frames
        // just keep the button visible.
        if(wasPanDragFling && !super.isPanning() && !super.isDragging() && !super.isFlinging()) {
            wasPanDragFling = false;
            scrollToPage();
        } else if(!super.isPanning() && !super.isDragging() && !super.isFlinging()) {
            _btn.setVisible(true);
        } else {
            wasPanDragFling = true;
            _btn.setVisible(false);
        }
    }

    private void scrollToPage() {
        final float width = getWidth();
        float scrollX = getScrollX();
        float maxX = getMaxX();
        // At either scroll end no snap is made, and the next act call shows the button again.
        if(scrollX>=maxX || scrollX<=0)
            return;

        float listCenter = scrollX + LpxGame.Instance.ScreenWidth / 2.0f;

        Array<Actor> children = _content.getChildren();
        if(children.size > 0) {
            float childX = 0;
            float elementWidth = 0;
            for (Actor el : children) {
                childX = el.getX();
                elementWidth = el.getWidth();
                // Each child's hit range is widened by half the padding on each side, so pad 20
                // with a child at x 100 and width 200 covers 90 to 310. If nothing matches, the
                // last child is used.
                if(DrawHelper.contains(listCenter, childX - _pad/2, childX+elementWidth + _pad/2))
                    break;
            }
            // This centres the chosen child. A pane 480 wide and a child at 600, 200 wide, gives
            // 600 - 140 = 460, which is then clamped to 0 to maxX.
            setScrollX(MathUtils.clamp(childX - (width - elementWidth) / 2, 0, maxX));
            _btn.setVisible(true);
        }
    }
}
