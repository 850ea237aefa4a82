// Stand-in for the EasyPhotos album library: a puzzle template, known here by its piece count.
package com.huantansheng.easyphotos.models.puzzle;

public final class PuzzleLayout {
    private final int pieceCount;

    public PuzzleLayout(int pieceCount) {
        this.pieceCount = pieceCount;
    }

    public int getPieceCount() {
        return pieceCount;
    }
}
