/*
 * Renders every finished path and the path being drawn over the game canvas, then this group's
 * child actor on top. Each frame draw reads the shared state of GameScreen (Paths, CurrentPath,
 * Matrix, Colors, Canvas). drawPath turns each PathItem into a cell tile whose tint and frame
 * animate during the first 300 ms after the item's createTime. drawPath then hands interior cells
 * to drawDir, which draws a connecting line from the item's two direction codes, and prints task
 * numbers on the two end cells. MarkupAlpha scales only those lines and numbers, so they can fade
 * independently of the tiles.
 */
package com.jalvetor.linkapix.game;

import com.jalvetor.linkapix.DrawHelper;
import com.jalvetor.linkapix.EaseType;
import com.jalvetor.linkapix.ElementColor;
import com.jalvetor.linkapix.GroupFixed;
import com.jalvetor.linkapix.InterpolationHelper;
import com.jalvetor.linkapix.LinkapixItem;
import com.jalvetor.linkapix.LpxGame;
import com.jalvetor.linkapix.PathItem;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Stack;

public class LinkapixPaths extends GroupFixed {

	private final GameScreen _parent;

	/**
	 * Extra alpha factor applied only to direction lines and task digits, not to the cell tiles;
	 * LinkapixPathsFadeOutMarkupAction lowers it toward 0 and restores it to 1 on reset.
	 */
	public float MarkupAlpha = 1; 
	
	public final ZmeyActor Zmey;
	
	public LinkapixPaths(GameScreen parent) {
		_parent = parent;
		
		// Starts fully transparent; draw overwrites this colour from the canvas every frame, so
		// the value only matters before the first draw.
		setColor(1f, 1f, 1f, 0f);
		
		Zmey = new ZmeyActor(_parent);
		// As a child it is drawn by super.draw at the end of draw, so it appears above every path
		// tile.
		addActor(Zmey);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Copying the canvas colour makes getColor().a follow the canvas, so paths fade in and out
		// together with it.
		setColor(_parent.Canvas.getColor());
		
		// Cell size in screen pixels is TileSize (64) base units times the canvas scale. For
		// example, scale 0.5 gives 32 px cells.
		float cellWidth = _parent.Canvas.getScaleX() * _parent.TileSize;
		
		Stack<PathItem> path;
		ArrayList<Stack<PathItem>> paths = _parent.Paths;
		ElementColor pathColor;
		for (int i = 0; i < paths.size(); i++) {
			path = paths.get(i);
			
			pathColor = _parent.getPathColor(path);
			
			drawPath(batch, path, cellWidth, pathColor, 1);
		}
		
		// drawPath reads path.get(0) unconditionally, so an empty or missing current path must be
		// skipped here.
		if (_parent.CurrentPath != null && _parent.CurrentPath.size() > 0) {
			pathColor = _parent.getPathColor(_parent.CurrentPath);
			// Drawn after the finished paths at 0.8 alpha, so the path under construction sits on
			// top and looks slightly lighter.
			drawPath(batch, _parent.CurrentPath, cellWidth, pathColor, 0.8f);
		}
		// Children are drawn last, so they overlay all path tiles.
		super.draw(batch, parentAlpha);
	}
	
	private void drawPath(Batch batch, Stack<PathItem> path, float cellWidth, ElementColor pathColor, float lineAlpha) {
		
		int pathLength = path.size();
		
		// The start cell's palette colour decides the contrast colour used for every line and
		// digit of this path; colour is 1-based into Colors, and 0 leaves white.
		LinkapixItem firstPathItem = _parent.Matrix[path.get(0).x][path.get(0).y];
		ElementColor sColor = ElementColor.WHITE;
		if (firstPathItem.color > 0) {
			sColor = _parent.Colors[firstPathItem.color - 1].getContrast();
		}
		
		float shiftHalfCell = cellWidth / 2;
		
		float maxY = LpxGame.Instance.ScreenHeight;
		float maxX = LpxGame.Instance.ScreenWidth;
		
		for (int i = 0; i < pathLength; i++) {
			PathItem pathItem = path.get(i);
			
			float x = pathItem.x * cellWidth + _parent.Canvas.getX();
			float y = pathItem.y * cellWidth + _parent.Canvas.getY();
			
			// Skips cells lying more than one cell width beyond any screen edge; the one-cell
			// margin keeps partly visible tiles drawn.
			if (y + cellWidth < 0 || y - cellWidth > maxY || x + cellWidth < 0 || x - cellWidth > maxX) {
				continue;
			}
			
			// Fades each cell's tint from the pale _sColor to the path colour over 300 ms from its
			// createTime, with sine-in easing.
			InterpolationHelper.colorTo(_sColor, pathColor, _tempColor, pathItem.createTime, 300, EaseType.SineIn);
			
			// Seconds since the cell was created, capped at 0.3; for example, a cell created 120
			// ms ago gives 0.12 and shows that frame of the non-looping tile animation, while
			// anything 300 ms or older shows the static cursor tile.
			float animationTime = MathUtils.clamp((TimeUtils.millis() - pathItem.createTime) / 1000f, 0f, 0.3f);
			
			TextureRegion pathItemRegion = animationTime == 0.3f ? LpxGame.Instance.Assets.GsCursor : LpxGame.Instance.Assets.GsTileAnim.getKeyFrame(animationTime, false);
			
			// Final tile alpha is the product of the animated colour alpha, the canvas-driven
			// actor alpha and the per-path lineAlpha.
			batch.setColor(_tempColor.fr, _tempColor.fg, _tempColor.fb, _tempColor.fa * getColor().a * lineAlpha);
			
			batch.draw(pathItemRegion, x, y, cellWidth, cellWidth);
			
			// Only cells with a neighbour on both sides get a connecting line, so the two end
			// cells and paths of one or two cells get none. i == 1 and i == pathLength - 2 tell
			// drawDir the cell touches the first or last cell, where an end cap is drawn; in a
			// three-cell path both hold for the middle cell.
			if (pathLength > 2 && i > 0 && i < pathLength - 1) {
				batch.setColor(sColor.fr, sColor.fg, sColor.fb, getColor().a * lineAlpha * MarkupAlpha);
				drawDir(batch, cellWidth, x, y, pathItem.dir1, pathItem.dir2, i == 1, i == pathLength - 2);
			}
			
			LinkapixItem currentLinkapixItem = _parent.Matrix[pathItem.x][pathItem.y];
			
			// Numbers appear only on the first and last cells, and only when that cell is a task
			// with a non-zero value.
			if ((i == 0 || i == pathLength - 1) && currentLinkapixItem.isTask && currentLinkapixItem.value != 0) {
				
				// Scales the shared digits font so its line height is 80% of a cell; for example,
				// a 64 px cell with an original line height of 80 gives scale 0.64. The scale is
				// left set on the shared font after drawing.
				LpxGame.Instance.Assets.GsGameDigitsFont.getData().setScale(cellWidth / LpxGame.Instance.Assets.GsGameDigitsFontOrigLineHeight * 0.8f);
				// The y offset lifts the text toward the cell's middle, using 31% of the scaled
				// line height as the offset from the cell's centre line.
				DrawHelper.drawString(currentLinkapixItem.valueStr, x, y + (shiftHalfCell - LpxGame.Instance.Assets.GsGameDigitsFont.getLineHeight() * 0.31f), cellWidth, sColor.fr, sColor.fg, sColor.fb, getColor().a * lineAlpha * MarkupAlpha, LpxGame.Instance.Assets.GsGameDigitsFont, batch);
				
			}
			
		}
		// Restores the batch tint so later draws by other actors are not coloured by the last
		// path.
		batch.setColor(Color.WHITE);
	}
	
	/**
	 * The codes name cell edges, as the segment geometry shows in screen coordinates: 1 the low-y
	 * edge, 2 the high-x edge, 3 the high-y edge, 4 the low-x edge. Each pair of codes selects a
	 * straight piece or a corner joining those two edges. is_first puts an end cap on the
	 * direction1 side and is_last on the direction2 side. Pairs with equal codes match no branch
	 * and draw nothing.
	 */
	private void drawDir(Batch batch, float cellWidth, float x, float y, int direction1, int direction2, Boolean is_first, Boolean is_last) {
		// A zero code means the item has no direction on that side, so no line can be formed.
		if (direction1 == 0 || direction2 == 0) return;
		
		// Line thickness is 10% of the cell, at least 1 px and rounded up to whole pixels; for
		// example, a 32 px cell gives 3.2, then 4, and an 8 px cell gives 0.8, then 1.
		float lineOrigWidth = cellWidth * 0.1f;
		
		if (lineOrigWidth < 1) {
			lineOrigWidth = 1;
		}
		
		lineOrigWidth = MathUtils.ceil(lineOrigWidth);
		
		float shiftLineOrigWidth = lineOrigWidth / 2f;
		float shiftHalfCell = cellWidth / 2f;
		// End-cap length keeps the cap texture's aspect ratio at the chosen line thickness.
		float lineEndHeight = lineOrigWidth / LpxGame.Instance.Assets.GsLineEnd.getRegionWidth() * LpxGame.Instance.Assets.GsLineEnd.getRegionHeight();
		// The corner piece is 1.25 line widths square. Each half segment of a bend stops 0.6
		// corner sizes short of the cell centre to leave room for it.
		float cornerLineCornerSize = lineOrigWidth * 1.25f;
		
		// A straight vertical piece covers the whole cell height; a cap, when drawn, takes its
		// length out of the line so the two together still span one cell.
		if ((direction1 == 1 && direction2 == 3) || (direction1 == 3 && direction2 == 1)) { //top-bottom
			
			float currentX = x + shiftHalfCell - shiftLineOrigWidth;
			float currentY = y;
			float resultHeight = cellWidth;
			
			if ((direction1 == 1 && direction2 == 3 && is_first) || (direction1 == 3 && direction2 == 1 && is_last)) {
				batch.draw(LpxGame.Instance.Assets.GsLineEnd, currentX, currentY, lineOrigWidth, lineEndHeight);
				currentY += lineEndHeight;
				resultHeight -= lineEndHeight;
			}
			if ((direction1 == 1 && direction2 == 3 && is_last) || (direction1 == 3 && direction2 == 1 && is_first)) {
				resultHeight -= lineEndHeight;
				// The far-end cap is rotated 180 degrees about its centre so it points the other
				// way along the line.
				batch.draw(LpxGame.Instance.Assets.GsLineEnd, currentX, currentY + resultHeight, lineOrigWidth / 2f, lineEndHeight / 2f, lineOrigWidth, lineEndHeight, 1, 1, 180);
			}
			
			batch.draw(LpxGame.Instance.Assets.GsLine, currentX, currentY, lineOrigWidth, resultHeight);
		} else if ((direction1 == 4 && direction2 == 2) || (direction1 == 2 && direction2 == 4)) {
			
			
			// Horizontal counterpart of the vertical case, centred on the cell's middle row and
			// using the horizontal line and cap textures.
			float currentX = x;
			float currentY = y + shiftHalfCell - shiftLineOrigWidth;
			float resultWidth = cellWidth;
			
			if ((direction1 == 4 && direction2 == 2 && is_first) || (direction1 == 2 && direction2 == 4 && is_last)) {
				batch.draw(LpxGame.Instance.Assets.GsLineEndHor, currentX, currentY, lineEndHeight / 2f, lineEndHeight / 2f, lineEndHeight, lineOrigWidth, 1, 1, 0);
				currentX += lineEndHeight;
				resultWidth -= lineEndHeight;
			}
			if ((direction1 == 4 && direction2 == 2 && is_last) || (direction1 == 2 && direction2 == 4 && is_first)) {
				resultWidth -= lineEndHeight;
				batch.draw(LpxGame.Instance.Assets.GsLineEndHor, currentX + resultWidth, currentY, lineEndHeight / 2f, lineOrigWidth / 2f, lineEndHeight, lineOrigWidth, 1, 1, 180);
			}
			
			batch.draw(LpxGame.Instance.Assets.GsLineHor, currentX, currentY, resultWidth, lineOrigWidth);
		} else if ((direction1 == 1 && direction2 == 2) || (direction1 == 2 && direction2 == 1)){
			
			float currentX = x + shiftHalfCell - shiftLineOrigWidth;
			float currentY = y;
			// Length of each arm of the bend; for example, a 64 px cell gives thickness 7, corner
			// 8.75 and an arm of 32 - 5.25 = 26.75 px.
			float resultHeight = shiftHalfCell - cornerLineCornerSize * 0.6f;
		
			if ((direction1 == 1 && direction2 == 2 && is_first) || (direction1 == 2 && direction2 == 1 && is_last)) {
				batch.draw(LpxGame.Instance.Assets.GsLineEnd, currentX, currentY, lineOrigWidth, lineEndHeight);
				currentY += lineEndHeight;
				resultHeight -= lineEndHeight;
			}
			
			batch.draw(LpxGame.Instance.Assets.GsLine, currentX, currentY, lineOrigWidth, resultHeight);
			
			currentY += resultHeight;
			
			// The rotation angle orients the shared corner texture for this pair of edges; the
			// following shifts place the horizontal arm after the corner.
			batch.draw(LpxGame.Instance.Assets.GsLineCorner, currentX, currentY, cornerLineCornerSize / 2f, cornerLineCornerSize / 2f, cornerLineCornerSize, cornerLineCornerSize, 1, 1, 90);
			currentX +=  cornerLineCornerSize;
			currentY += lineOrigWidth * 0.25f;
			
			resultHeight = shiftHalfCell - cornerLineCornerSize * 0.6f;
			
			if ((direction1 == 1 && direction2 == 2 && is_last) || (direction1 == 2 && direction2 == 1 && is_first)) {
				resultHeight -= lineEndHeight;
				batch.draw(LpxGame.Instance.Assets.GsLineEndHor, currentX + resultHeight, currentY, lineEndHeight / 2f, lineOrigWidth / 2f, lineEndHeight, lineOrigWidth, 1, 1, 180);
			}
				
			batch.draw(LpxGame.Instance.Assets.GsLineHor, currentX, currentY, resultHeight, lineOrigWidth);
			
		} else if ((direction1 == 2 && direction2 == 3) || (direction1 == 3 && direction2 == 2)){
			
			
			// The horizontal arm starts just right of the corner gap and runs to the high-x edge.
			// The corner and vertical arm are then placed relative to it.
			float currentX = x + shiftHalfCell + cornerLineCornerSize * 0.6f;
			float currentY = y + shiftHalfCell - shiftLineOrigWidth;
			float resultWidth = shiftHalfCell - cornerLineCornerSize * 0.6f;
			
			if ((direction1 == 2 && direction2 == 3 && is_first) || (direction1 == 3 && direction2 == 2 && is_last)) {
				batch.draw(LpxGame.Instance.Assets.GsLineEndHor, currentX + resultWidth - lineEndHeight, currentY, lineEndHeight / 2f, lineOrigWidth / 2f, lineEndHeight, lineOrigWidth, 1, 1, 180);
				resultWidth -= lineEndHeight;
			}
			
			batch.draw(LpxGame.Instance.Assets.GsLineHor, currentX, currentY, resultWidth, lineOrigWidth);
			
			currentX -= cornerLineCornerSize;
			currentY += lineOrigWidth;
			
			batch.draw(LpxGame.Instance.Assets.GsLineCorner, currentX, currentY - lineOrigWidth, cornerLineCornerSize / 2f, cornerLineCornerSize / 2f, cornerLineCornerSize, cornerLineCornerSize, 1, 1, 180);
			
			currentY += cornerLineCornerSize - lineOrigWidth;
			
			float resultHeight = shiftHalfCell - cornerLineCornerSize * 0.6f;
			
			if ((direction1 == 2 && direction2 == 3 && is_last) || (direction1 == 3 && direction2 == 2 && is_first)) {
				resultHeight -= lineEndHeight;
				batch.draw(LpxGame.Instance.Assets.GsLineEnd, currentX, currentY + resultHeight, lineOrigWidth / 2f, lineEndHeight / 2f, lineOrigWidth, lineEndHeight, 1, 1, 180);
			}
			
			batch.draw(LpxGame.Instance.Assets.GsLine, currentX, currentY, lineOrigWidth, resultHeight);
		} else if ((direction1 == 4 && direction2 == 3) || (direction1 == 3 && direction2 == 4)){
			
			// The horizontal arm runs from the low-x edge to the corner, then a corner rotated 270
			// degrees turns the line upward toward the high-y edge.
			float currentX = x;
			float currentY = y + shiftHalfCell - shiftLineOrigWidth;
			float resultWidth = shiftHalfCell - cornerLineCornerSize * 0.6f;
			
			if ((direction1 == 4 && direction2 == 3 && is_first) || (direction1 == 3 && direction2 == 4 && is_last)) {
				batch.draw(LpxGame.Instance.Assets.GsLineEndHor, currentX, currentY, lineEndHeight / 2f, lineEndHeight / 2f, lineEndHeight, lineOrigWidth, 1, 1, 0);
				currentX += lineEndHeight;
				resultWidth -= lineEndHeight;
			}
			
			batch.draw(LpxGame.Instance.Assets.GsLineHor, currentX, currentY, resultWidth, lineOrigWidth);
			
			currentX += resultWidth;
			
			batch.draw(LpxGame.Instance.Assets.GsLineCorner, currentX, currentY, cornerLineCornerSize / 2f, cornerLineCornerSize / 2f, cornerLineCornerSize, cornerLineCornerSize, 1, 1, 270);
			currentX +=  lineOrigWidth * 0.25f;
			currentY += cornerLineCornerSize;
			
			float resultHeight = shiftHalfCell - cornerLineCornerSize * 0.6f;
			
			if ((direction1 == 4 && direction2 == 3 && is_last) || (direction1 == 3 && direction2 == 4 && is_first)) {
				resultHeight -= lineEndHeight;
				batch.draw(LpxGame.Instance.Assets.GsLineEnd, currentX, currentY + resultHeight, lineOrigWidth / 2f, lineEndHeight / 2f, lineOrigWidth, lineEndHeight, 1, 1, 180);
			}
				
			batch.draw(LpxGame.Instance.Assets.GsLine, currentX, currentY, lineOrigWidth, resultHeight);
		} else if ((direction1 == 1 && direction2 == 4) || (direction1 == 4 && direction2 == 1)){
			
			// The vertical arm rises from the low-y edge to the corner. x is then reset to the
			// cell's left edge so the horizontal arm runs from the low-x edge inward.
			float currentX = x + shiftHalfCell - shiftLineOrigWidth;
			float currentY = y;
			float resultHeight = shiftHalfCell - cornerLineCornerSize * 0.6f;
			
			if ((direction1 == 1 && direction2 == 4 && is_first) || (direction1 == 4 && direction2 == 1 && is_last)) {
				batch.draw(LpxGame.Instance.Assets.GsLineEnd, currentX, currentY, lineEndHeight / 2f, lineEndHeight / 2f, lineOrigWidth, lineEndHeight, 1, 1, 0);
				currentY += lineEndHeight;
				resultHeight -= lineEndHeight;
			}
			
			batch.draw(LpxGame.Instance.Assets.GsLine, currentX, currentY, lineOrigWidth, resultHeight);
			
			currentY += resultHeight;
			currentX -= lineOrigWidth * 0.25f;
			
			batch.draw(LpxGame.Instance.Assets.GsLineCorner, currentX, currentY, cornerLineCornerSize / 2f, cornerLineCornerSize / 2f, cornerLineCornerSize, cornerLineCornerSize, 1, 1, 0);
			currentX = x;
			currentY += lineOrigWidth * 0.25f;
				
			resultHeight = shiftHalfCell - cornerLineCornerSize * 0.6f;
			
			if ((direction1 == 1 && direction2 == 4 && is_last) || (direction1 == 4 && direction2 == 1 && is_first)) {
				batch.draw(LpxGame.Instance.Assets.GsLineEndHor, currentX, currentY, lineEndHeight / 2f, lineEndHeight / 2f, lineEndHeight, lineOrigWidth, 1, 1, 0);
				currentX += lineEndHeight;
				resultHeight -= lineEndHeight;
			}
			
			batch.draw(LpxGame.Instance.Assets.GsLineHor, currentX, currentY, resultHeight, lineOrigWidth);
		}
	}
	
	
	/**
	 * Pale tint that every newly added cell starts from before fading to the path colour.
	 */
	private ElementColor _sColor = new ElementColor(1f, 0.99f, 0.63f, 1f);
	/**
	 * Receives the interpolated colour for the current cell; one instance is shared by all cells
	 * and calls.
	 */
	ElementColor _tempColor = new ElementColor();
	
	
}
