/*
 * Checks how RoadSectionAdapter maps rows to section header ids and maps sections back to row
 * positions. The rows come from item, and the Robolectric runner supplies the application context
 * that the adapter is built with.
 */
package com.tordalia.app.adapter;

import static org.junit.Assert.assertEquals;

import com.Player.Source.TFileListNode;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RoadSectionAdapterTest {
    /**
     * Builds a row with only a section name and a blank TFileListNode, since the section name is
     * the only thing these checks vary.
     */
    static SectionItem item(String section) {
        SectionItem item = new SectionItem();
        item.sectionName = section;
        item.node = new TFileListNode();
        return item;
    }

    @Test
    public void eachSectionIsOneHeaderIdAndAnEmptyOneMapsToTheNextRow() {
        RoadSectionAdapter a = new RoadSectionAdapter(RuntimeEnvironment.getApplication());
        a.getItems().addAll(Arrays.asList(item("A"), item("A"), item("C")));
        a.setSections(new String[] { "A", "B", "C", "D" });
        // Rows A, A and C give header ids 0, 0 and 2, so the two rows that share section A share
        // one header id.
        assertEquals(Arrays.asList(0L, 0L, 2L), Arrays.asList(a.getHeaderId(0), a.getHeaderId(1), a.getHeaderId(2)));
        // A maps to row 0, and C's first row is 2. B has no rows, so it maps to the next row, 2. D
        // comes after every row and also gives 2, the last row index rather than the count of 3.
        assertEquals(Arrays.asList(0, 2, 2, 2), Arrays.asList(a.getPositionForSection(0),
                a.getPositionForSection(1), a.getPositionForSection(2), a.getPositionForSection(3)));
    }
}
