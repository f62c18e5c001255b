/*
 * Starts DebugActivity under Robolectric, lays out its plugin list at a fixed size, and checks the
 * number of rows, the key and value text of the row at position 8, and that row's minimum key
 * width in pixels.
 */
package com.velvidex.base.debug.page.tabs.info;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velvidex.app.DebugActivity;
import com.velvidex.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The debug page lists the build parameters. */
@RunWith(RobolectricTestRunner.class)
public class JenkinsParamViewTest {

    @Test
    public void debugPageListsTheBuildParameters() {
        DebugActivity activity = Robolectric.buildActivity(DebugActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.debug_plugin_list_layout);
        // Without this manual measure and layout, the RecyclerView binds no rows and
        // findViewHolderForAdapterPosition would give null; the fixed 4000-pixel height gives the
        // rows room to be bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);

        assertEquals(14, list.getAdapter().getItemCount());
        InfoAdapter.Holder row = (InfoAdapter.Holder) list.findViewHolderForAdapterPosition(8);
        assertEquals("version_name", row.getKey().getText().toString());
        assertEquals("1.1.1", row.getValue().getText().toString());
        float density = activity.getResources().getDisplayMetrics().density;
        // Converts 110 dp to pixels, rounding to the nearest pixel: at density 1.5, 110 * 1.5 +
        // 0.5 = 165.5, which truncates to 165.
        assertEquals((int) (110 * density + 0.5f), row.getKey().getMinWidth());
    }
}
