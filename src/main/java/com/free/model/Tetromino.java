/*
 * Represents a falling piece as an n×n occupancy matrix with a matching grid of sprites on a
 * parent entity, where x and y are the board cell of the matrix's top-left corner and startPos its
 * pixel position. Move steps one cell and repositions the sprites. RotateMatrix turns the matrix
 * clockwise, recomputes the occupied extent, shifts the piece inside the columns and checks it
 * against playScene.listBricks, undoing everything if blocked. remove clears the matrix at once
 * and disposes of the sprites later on the update thread.
 */
package com.free.model;

import com.badlogic.gdx.math.Vector2;
import com.free.control.ResourcesManager;
import com.free.view.playScene;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Tetromino {

	public Entity _et;
	public Sprite[][] Tetro;
	public int x, y;
	public int[][] matrix;
	Sprite[][] tempTetro;
	int[][] tempMatrix;
	public int n;
	Vector2 startPos;
    public int realWidth, realHeight, realStartX, realStartY;

	/**
	 * A sprite is made only where a cell is nonzero and the brick texture at index exists, so
	 * Tetro can hold nulls; the caller's Vector2 is kept as startPos, not copied, so moves change
	 * it.
	 */
	public Tetromino(Vector2 vec, int _n, Vector2 vector2, int index, int[][] _matrix, VertexBufferObjectManager pVertexBufferObjectManager, Entity et) {
		n = _n;
		_et = et;
		x = (int) vec.x;		
		y = (int) vec.y;
		Tetro = new Sprite[n][n];
		tempTetro = new Sprite[n][n];
		matrix = new int[n][n];
        tempMatrix = new int[n][n];
		startPos = vector2;
		for (int i = 0; i < n; i++)
			for (int j = 0; j < n; j++) {
				matrix[i][j] = _matrix[i][j];
				if (matrix[i][j] > 0 && ResourcesManager.getInstance().play_list_brick[index] != null) {
					Tetro[i][j] = new Sprite(startPos.x + j * Share.brickSize, startPos.y + i
                            * Share.brickSize + 3, ResourcesManager.getInstance().play_list_brick[index], pVertexBufferObjectManager);
					_et.attachChild(Tetro[i][j]);
				}
			}
        getRealSize();
	}

	/**
	 * One axis per call, x first. The cell position moves by exactly one whatever the pixel step,
	 * so they stay in step only when the step equals Share.brickSize.
	 */
	public void Move(float x1, float y1) {
		if (x1 != 0) {
			startPos.x += x1;
            if (x1 > 0) // huong sang phai
                x++;
            else // huong sang trai
                x--;
        } else if (y1 != 0) {
            startPos.y += y1;
            if (y1 > 0) // huong di xuong
                y++;
            else // huong di len
                y--;

        }

        for (int i = 0; i < n; i++)
            for (int j = 0; j < n; j++)
                if (Tetro[i][j] != null)
                    Tetro[i][j]
                            .setPosition(startPos.x + j * Share.brickSize, startPos.y
                                    + i * Share.brickSize + 3);

    }

	public void RotateMatrix() {
        int shift = 0;
        // The copies are needed because the rotation reads them while overwriting the originals,
        // and they are also the undo source.
        for (int i = 0; i < n; i++)
            for (int j = 0; j < n; j++) {
                tempMatrix[i][j] = matrix[i][j];
                tempTetro[i][j] = Tetro[i][j];

            }


        // Clockwise turn, new[i][j] = old[n-1-j][i]: rows [a,b],[c,d] become [c,a],[d,b].
        for (int i = 0; i < n; i++)
            for (int j = 0; j < n; j++)
                matrix[i][j] = tempMatrix[n - 1 - j][i];

        getRealSize();

        // Shift back inside the board: x = -1 with realStartX 0 gives +1; x = 8 with realWidth 3
        // (counted from the left edge) reaches 11 > 10, giving -1.
        if (x + realStartX < 0) shift = (x + realStartX) * -1;
        if (x + realWidth > Share.width_board)
            shift = Share.width_board - (x + realWidth);
        x += shift;
        startPos.x += shift * Share.brickSize;

        // Only matrix, x and startPos have changed so far and the sprites are untouched, so
        // restoring these undoes the attempt.
        if (!canRotate()) {        //neu khong thoa dieu kien thi quay lai
            for (int i = 0; i < n; i++)
                for (int j = 0; j < n; j++)
                    matrix[i][j] = tempMatrix[i][j];
            getRealSize();
            x -= shift;
            startPos.x -= shift * Share.brickSize;
            return;
        }

        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                if (tempTetro[n - 1 - j][i] != null) {
                    Tetro[i][j] = tempTetro[n - 1 - j][i];
                    Tetro[i][j].setPosition(startPos.x + j * Share.brickSize, startPos.y + i * Share.brickSize + 3);
                } else {
                    Tetro[i][j] = null;
                }
            }
        }

    }

    /**
     * realHeight and realWidth are the last occupied row and column plus one, counted from the top
     * and left, found by dropping empty rows from the bottom and empty columns from the right.
     * realStartY and realStartX add one each for an empty row or column 0 and 1, checked
     * separately, so n must be at least 2. With n 4 and only row 1 filled: realHeight 2, realWidth
     * 4, realStartY 1, realStartX 0.
     */
    void getRealSize() {
        realWidth = n;
        realHeight = n;
        realStartX = 0;
        realStartY = 0;
        int count;
        boolean isBreak = false;
        for (int i = n - 1; i >= 0; i--) {
            count = 0;
            for (int j = n - 1; j >= 0; j--)
                if (matrix[i][j] == 0) count++;
                else {
                    isBreak = true;
                    break;
                }
            if (isBreak) break;
            if (count == n) realHeight--;
        }

        isBreak = false;
        for (int i = n - 1; i >= 0; i--) {
            count = 0;
            for (int j = n - 1; j >= 0; j--)
                if (matrix[j][i] == 0) count++;
                else {
                    isBreak = true;
                    break;
                }
            if (isBreak) break;
            if (count == n) realWidth--;
        }

        count = 0;
        for (int i = 0; i < n; i++)
            if (matrix[0][i] == 0) count++;
        if (count == n) realStartY += 1;

        count = 0;
        for (int i = 0; i < n; i++)
            if (matrix[1][i] == 0) count++;
        if (count == n) realStartY += 1;

        count = 0;
        for (int i = 0; i < n; i++)
            if (matrix[i][0] == 0) count++;
        if (count == n) realStartX += 1;

        count = 0;
        for (int i = 0; i < n; i++)
            if (matrix[i][1] == 0) count++;
        if (count == n) realStartX += 1;
    }

    /**
     * Rejects a shape whose last occupied row would pass the board bottom, then any occupied cell
     * landing on a non-null listBricks entry, indexed [row][column].
     */
    boolean canRotate() {
        if (y + realHeight > Share.height_board) return false;
        for (int i = 0; i < n; i++)
            for (int j = 0; j < n; j++)
                if (matrix[i][j] > 0 && playScene.listBricks[y + i][x + j] != null) {
                    return false;
                }
        return true;
    }

	int row, col;

	public void remove() {
		for (row = 0; row < n; row++)
			for (col = 0; col < n; col++)
				if (matrix[row][col] > 0) {
					// Zeroing now makes the piece count as empty at once, while detaching the
					// sprite waits for the update thread.
					matrix[row][col] = 0;
					// the runnable may run later, so it keeps its own cell indices
					final int removeRow = row;
					final int removeCol = col;
					ResourcesManager.getInstance().activity.runOnUpdateThread(new Runnable() {
								@Override
								public void run() {
									_et.detachChild(Tetro[removeRow][removeCol]);
									Tetro[removeRow][removeCol].dispose();
									Tetro[removeRow][removeCol] = null;
								}
							});
				}
	}

}
