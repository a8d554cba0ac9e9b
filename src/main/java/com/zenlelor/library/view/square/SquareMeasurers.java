/*
 * Builds a SquareMeasurer, whose measure turns available width and height into a width/height pair
 * of measure specs. createFromAttributes reads the type and scale from the SquareView XML
 * attributes and hands them to create, so both paths share one type mapping.
 */
package com.zenlelor.library.view.square;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import app.ids.AttrIds;

public abstract class SquareMeasurers {

    public interface SquareMeasurer {

        int[] measure(int availableWidth, int availableHeight);
    }

    public static SquareMeasurer create(int measurerType, float measureScale) {

        SquareMeasurer squareMeasurer;

        // Type 1 is FullSizeMeasurer and 2 is DensityAwareMeasurer; every other value, including
        // the default 0, gives RatioMeasurer.
        if (measurerType == 1) {
            squareMeasurer = new FullSizeMeasurer(measureScale);
        } else if (measurerType == 2) {
            squareMeasurer = new DensityAwareMeasurer(measureScale);
        } else {
            squareMeasurer = new RatioMeasurer(measureScale);
        }

        return squareMeasurer;
    }

    public static SquareMeasurer createFromAttributes(Context context, AttributeSet attrs) {

        // These defaults stand when attrs is null or an attribute is absent.
        int measurerType = 0;
        float measureScale = 1;

        if (attrs != null) {

            TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.SquareView);

            measurerType = a.getInt(AttrIds.SquareView_measureType, measurerType);
            measureScale = a.getFloat(AttrIds.SquareView_measureScale, measureScale);

            a.recycle();
        }

        return create(measurerType, measureScale);
    }
}
