// Stand-in for the EasyPhotos album library: its puzzle templates, one for each count of 1 to 9
// photos.
package com.huantansheng.easyphotos.models.puzzle;

import java.util.ArrayList;
import java.util.List;

public final class PuzzleUtils {
    private PuzzleUtils() {
    }

    public static List<PuzzleLayout> getAllPuzzleLayouts() {
        List<PuzzleLayout> layouts = new ArrayList<>();
        for (int count = 1; count <= 9; count++) layouts.add(new PuzzleLayout(count));
        return layouts;
    }
}
