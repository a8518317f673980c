/*
 * Drives each list adapter through a real ListView under Robolectric and reads its rows back by id
 * to check what a user sees: texts, visibility, colours, images and sticky headers. Data goes
 * straight into each adapter's backing collection. The helpers lay the list out tall enough that
 * every row exists as a child.
 */
package com.tordalia.app.adapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.*;

import com.apai.xfinder4personal.cbm.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.SearchVehicleListBean.SearchRes;
import com.tordalia.app.info.*;
import com.tordalia.app.ui.activity.ExamItem;
import com.tordalia.oxygen.xthird.stickylist.StickyListHeadersAdapter;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {
    final Context ctx = RuntimeEnvironment.getApplication();

    /** Lays the adapter out in a ListView as a screen would; the rows are its children. */
    static ListView list(ListAdapter a) {
        // At 3000 px every row in these tests gets created, and with nothing scrolled
        // getChildAt(i) is the row at position i.
        ListView l = new ListView(RuntimeEnvironment.getApplication());
        l.setAdapter(a);
        l.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(3000, MeasureSpec.EXACTLY));
        l.layout(0, 0, 480, 3000);
        return l;
    }

    /** The texts of the views with these ids, joined. */
    static String text(View v, int... ids) {
        String t = "";
        // Texts are joined with no separator, so lpno plus status_context gives 粤A12345未知. An id
        // not in the view makes the lookup null and the cast text read throws.
        for (int id : ids) t += ((TextView) v.findViewById(id)).getText();
        return t;
    }

    /** The header the sticky list shows above position p. */
    static String head(StickyListHeadersAdapter a, int p, int id) {
        // No view is offered for reuse, so each call asks for a new header.
        return text(a.getHeaderView(p, null, null), id);
    }

    static Brand brand(String letter, String name) {
        Brand b = new Brand();
        b.firstLetter = letter;
        b.name = name;
        return b;
    }

    @Test
    public void brandsGetSectionTableLetterHeadersAndLogos() {
        BrandListAdapter a = new BrandListAdapter(ctx);
        // The list is edited directly, so the change notice follows before rows or sections are
        // read.
        a.getBrands().addAll(Arrays.asList(brand("A", "奥迪"), brand("A", "阿斯顿"), brand("C", "长城")));
        a.notifyDataSetChanged();
        View row = list(a).getChildAt(2);
        assertEquals("长城", text(row, R.id.textview01));
        ImageView logo = row.findViewById(R.id.imageview01);
        // Brands carry no logo here, so the row is expected to show default_car.
        assertEquals(R.drawable.default_car, shadowOf(logo.getDrawable()).getCreatedFromResId());
        // With brands at positions 0 and 1 under A and 2 under C, the expected table is -1 for
        // section 0, 0 for sections 1 and 2, and 2 for sections 3 through 26.
        int[] want = new int[27];
        Arrays.fill(want, 2);
        want[0] = -1;
        want[1] = want[2] = 0;
        for (int s = 0; s < 27; s++) assertEquals(want[s], a.getPositionForSection(s));
        assertEquals("A", head(a, 0, R.id.headtext));
        assertEquals("C", head(a, 2, R.id.headtext));
        assertEquals(a.getHeaderId(0), a.getHeaderId(1));
        // The char 'C' widens to 67, so C's header id is its character code, while both A rows
        // share one id.
        assertEquals('C', a.getHeaderId(2));
    }

    @Test
    public void sectionRules() {
        BrandListAdapter a = new BrandListAdapter(ctx);
        a.notifyDataSetChanged();
        // Both a lowercase letter and a non-letter land in section 0, and positions outside 0 to
        // 26 give -1 even with no data.
        assertEquals(0, a.findSectionIndex("a"));
        assertEquals(0, a.findSectionIndex("?"));
        assertEquals(-1, a.getPositionForSection(27));
        assertEquals(-1, a.getPositionForSection(-1));
    }

    static Car car(String year, String dealer, String guide) {
        Car c = new Car();
        c.year = year;
        c.name = year + "款";
        c.dealerPrice = dealer;
        c.guidePrice = guide;
        return c;
    }

    @Test
    public void carsShowDealerOrGuidePrice() {
        CarListAdapter a = new CarListAdapter(ctx);
        // Row 0 has dealer price 10.5, so it shows the dealer label and 10.5万. Row 1 has an empty
        // dealer price and guide 无, so it shows the guide label and 暂无报价. Row 2 has a null dealer
        // price, so it shows the guide label and 13.5万.
        a.getCars().addAll(Arrays.asList(car("2014", "10.5", "12.98"), car("2014", "", "无"), car("2015", null, "13.5")));
        ListView l = list(a);
        String dealer = ctx.getString(R.string.dealerprice), guide = ctx.getString(R.string.guideprice);
        assertEquals(dealer + "10.5万", text(l.getChildAt(0), R.id.txt_price_note, R.id.txt_price));
        assertEquals(guide + "暂无报价", text(l.getChildAt(1), R.id.txt_price_note, R.id.txt_price));
        assertEquals(guide + "13.5万", text(l.getChildAt(2), R.id.txt_price_note, R.id.txt_price));
        // Cars are grouped under their year, so row 2's header reads 2015.
        assertEquals("2015", head(a, 2, R.id.headtext));
    }

    @Test
    public void examBadgeShowsOnlyPositiveCounts() {
        ExamListAdapter a = new ExamListAdapter(ctx);
        for (int i = 0; i < 2; i++) {
            ExamItem e = new ExamItem();
            e.name = "检测" + i;
            e.iconRes = R.drawable.default_car;
            // 3 - 3 * i gives count 3 for item 0 and 0 for item 1, so one badge is visible and one
            // hidden.
            e.count = 3 - 3 * i;
            a.getItems().put(i, e);
        }
        ListView l = list(a);
        assertEquals("3", text(l.getChildAt(0), R.id.count));
        assertEquals(View.VISIBLE, l.getChildAt(0).findViewById(R.id.count).getVisibility());
        assertEquals("检测1", text(l.getChildAt(1), R.id.name));
        assertEquals(View.GONE, l.getChildAt(1).findViewById(R.id.count).getVisibility());
    }

    @Test
    public void searchResultsShowPlateStatusAndPrefixedPhoto() {
        // the photo server setting points at nothing reachable; the app reads it on start
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("xmppServiceUrl", "file:///nonexistent/").commit();
        ((MyApplication) ctx).onCreate();
        SearchResultAdapter a = new SearchResultAdapter(ctx);
        // s runs -1 then 2, giving an unnamed car with status -1 and a named one with status 2.
        for (int s = -1; s <= 2; s += 3) {
            SearchRes r = new SearchRes();
            r.idName = s < 0 ? "" : "张三的车";
            r.lpno = "粤A12345";
            r.onlineStatus = s;
            r.picture = "p" + s + ".jpg";
            a.getResults().add(r);
        }
        ListView l = list(a);
        View r0 = l.getChildAt(0), r1 = l.getChildAt(1);
        // With an empty idName the plate shows; status -1 reads 未知 in #ecde03 and the status view
        // is gone.
        assertEquals("粤A12345未知", text(r0, R.id.lpno, R.id.status_context));
        assertEquals(View.GONE, r0.findViewById(R.id.status).getVisibility());
        assertEquals(Color.parseColor("#ecde03"), ((TextView) r0.findViewById(R.id.status_context)).getCurrentTextColor());
        // A non-empty idName replaces the plate in the lpno view, and status 2 reads 运动 with the
        // status view shown.
        assertEquals("张三的车运动", text(r1, R.id.lpno, R.id.status_context));
        assertEquals(View.VISIBLE, r1.findViewById(R.id.status).getVisibility());
        // The photo URI is the server setting stored above followed by the picture name, p2.jpg
        // for status 2.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) r1.findViewById(R.id.photo)).startsWith("file:///nonexistent/p2.jpg"));
    }

    static Series series(String group, String name, String price) {
        Series s = new Series();
        s.groupName = group;
        s.name = name;
        s.price = price;
        return s;
    }

    static StoreInfo store(String id, String group, String name) {
        StoreInfo s = new StoreInfo();
        s.groupId = id;
        s.groupName = group;
        s.name = name;
        return s;
    }

    @Test
    public void seriesAndStoresShowGroupHeaders() {
        SeriesListAdapter a = new SeriesListAdapter(ctx);
        a.getSeriesList().addAll(Arrays.asList(series("一汽大众", "速腾", ""), series("一汽大众", "迈腾", "18.99-30.99万"), series("上汽通用", "君威", null)));
        ListView l = list(a);
        // An empty price shows 暂无报价 after the name, and a non-empty series price shows as given,
        // without an added 万.
        assertEquals("速腾暂无报价", text(l.getChildAt(0), R.id.txt_seriesname, R.id.txt_seriesprice));
        assertEquals("18.99-30.99万", text(l.getChildAt(1), R.id.txt_seriesprice));
        assertEquals("上汽通用", head(a, 2, R.id.txt_serieshead));
        StoreListAdapter b = new StoreListAdapter(ctx);
        b.getStores().addAll(Arrays.asList(store("1", "广州", "天河店"), store("2", "深圳", "南山店")));
        assertEquals("南山店", text(list(b).getChildAt(1), R.id.txt_name));
        // Each store's header is its own groupName.
        assertEquals("广州", head(b, 0, R.id.headtext));
        assertEquals("深圳", head(b, 1, R.id.headtext));
    }

    @Test
    public void headerIdRules() {
        SeriesListAdapter s = new SeriesListAdapter(ctx);
        s.getSeriesList().addAll(Arrays.asList(series("一汽大众", "a", ""), series("一汽大众", "b", ""), series("上汽通用", "c", "")));
        // Series rows share a header id exactly when their group names match.
        assertEquals(s.getHeaderId(0), s.getHeaderId(1));
        assertNotEquals(s.getHeaderId(1), s.getHeaderId(2));
        CarListAdapter c = new CarListAdapter(ctx);
        c.getCars().addAll(Arrays.asList(car("2014", "", ""), car("新款", "", "")));
        // Car header ids are the year read as a number, or 0 when it isn't one, as with 新款. Store
        // ids follow the same rule for groupId, so 7 gives 7 and x gives 0.
        assertEquals(2014, c.getHeaderId(0));
        assertEquals(0, c.getHeaderId(1));
        StoreListAdapter b = new StoreListAdapter(ctx);
        b.getStores().addAll(Arrays.asList(store("7", "", ""), store("x", "", "")));
        assertEquals(7, b.getHeaderId(0));
        assertEquals(0, b.getHeaderId(1));
    }

    @Test
    public void styleRowsShowColourGridDimensionsAndKeyValue() throws Exception {
        StyleDetailItem colours = new StyleDetailItem(), dims = new StyleDetailItem(), kv = new StyleDetailItem();
        colours.colors = new ArrayList<ColorItem>();
        for (int i = 0; i < 12; i++) {
            ColorItem c = new ColorItem();
            // Colour i has red i * 20 in hex, so colour 1 is #140000, which the grid's second cell
            // must show.
            c.color = String.format("#%02x0000", i * 20);
            c.name = "颜色" + i;
            // the first colour has no image; the others are a local 48x32 picture
            c.imageUrl = i == 0 ? "" : "file://" + new File("src/main/res/drawable/default_car.png").getAbsolutePath();
            colours.colors.add(c);
        }
        // The colours item keeps the default type 0; dims is type 1 and kv is type 2.
        dims.type = 1;
        dims.outSet = new StyleDetailItem.Dimensions();
        // Every public field of Dimensions is set to its own name, so each can be found again in
        // its text view.
        for (Field f : StyleDetailItem.Dimensions.class.getFields()) f.set(dims.outSet, f.getName());
        kv.type = 2;
        kv.key = "发动机";
        kv.value = "1.6L";
        StyleListAdapter a = new StyleListAdapter(ctx);
        a.getStyleItems().addAll(Arrays.asList(colours, dims, kv));
        ListView l = list(a);
        GridView grid = l.getChildAt(0).findViewById(R.id.colorgridview);
        ImageView preview = l.getChildAt(0).findViewById(R.id.imageview);
        // Twelve colours are expected to give a grid 144 px tall, three times 48.
        assertEquals(3 * 48, grid.getLayoutParams().height);
        assertEquals(Color.parseColor("#140000"), ((ColorDrawable) grid.getChildAt(1).getBackground()).getColor());
        // Before any click the preview drawable is 40 px wide.
        assertEquals(40, preview.getDrawable().getIntrinsicWidth());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // Clicking colour 1 loads its 48x32 picture asynchronously, so the loop idles the main
        // looper up to 100 times 50 ms until the width becomes 48.
        for (int i = 0; i < 100 && preview.getDrawable().getIntrinsicWidth() != 48; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(48, preview.getDrawable().getIntrinsicWidth());
        // A long click on colour 2 shows its name as a toast.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(2), 2, 2);
        assertEquals("颜色2", ShadowToast.getTextOfLatestToast());
        for (Field f : StyleDetailItem.Dimensions.class.getFields()) {
            // The view id is built from the field name, so a field abc is looked up as
            // R.id.OutSet_Abc_txt.
            String n = f.getName(), id = "OutSet_" + Character.toUpperCase(n.charAt(0)) + n.substring(1) + "_txt";
            assertEquals(n, text(l.getChildAt(1), R.id.class.getField(id).getInt(null)));
        }
        assertEquals("发动机1.6L", text(l.getChildAt(2), R.id.cell_key_text, R.id.cell_value_text));
    }

    @Test
    public void twoColumnSetRightTextIgnoresOutOfRange() {
        TwoColumnAdapter a = new TwoColumnAdapter(ctx);
        for (String left : new String[] {"车牌", "颜色"}) {
            TwoColumnRow r = new TwoColumnRow(a);
            r.leftText = left;
            a.getCells().add(r);
        }
        // With two rows only 0 and 1 are valid, so 2 and -1 must change nothing. Row 0's right
        // text stays empty, so its joined text is just 车牌.
        a.setRightText(2, "x");
        a.setRightText(-1, "x");
        a.setRightText(1, "白色");
        ListView l = list(a);
        assertEquals("车牌", text(l.getChildAt(0), R.id.cell_left_text, R.id.cell_right_text));
        assertEquals("颜色白色", text(l.getChildAt(1), R.id.cell_left_text, R.id.cell_right_text));
    }
}
