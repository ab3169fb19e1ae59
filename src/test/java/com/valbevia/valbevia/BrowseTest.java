/*
 * Drives the browsing screens under Robolectric against a local ShopServer: the home category
 * slider, the sub-category list and its search, the category list and the contact page. Lists are
 * read through their laid-out rows, so waits compare row counts. The two failure tests run one
 * shared check, one with the server stopped and one with the API pointed at a path that returns an
 * error status.
 */
package com.valbevia.valbevia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valbevia.valbevia.Activities.CategoryList;
import com.valbevia.valbevia.Activities.ContactUs;
import com.valbevia.valbevia.Activities.SubCatalogView;
import com.valbevia.valbevia.Activities.SubCategoryList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ShopServer;

/** Home, categories, sub-categories and contact us. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    private ShopServer server;

    @Before
    public void setUp() {
        server = Shop.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads only rows currently laid out as children, not every adapter item. For example, the
     * slider below has 6 items but may lay out fewer.
     */
    private static List<String> rows(RecyclerView list, int textId) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return names;
    }

    private static RecyclerView loaded(RecyclerView list, int rows) {
        // Waits for exactly this many laid-out rows, which is how a narrowed list is seen after a
        // search.
        Shop.waitFor(() -> list.getChildCount() == rows);
        return list;
    }

    @Test
    public void homeShowsServerCategoriesAndOpensOne() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView slider = home.findViewById(R.id.category_slider);
        Shop.waitFor(() -> slider.getChildCount() > 0);
        // The adapter holds all 6 server categories even when fewer rows are on screen.
        assertEquals(6, slider.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Sarees", "Kurtis"), rows(slider, R.id.txt_size).subList(0, 2));
        assertEquals(View.GONE, home.findViewById(R.id.progressBar_home).getVisibility());

        slider.getChildAt(0).performClick();
        SubCategoryList sub = Shop.next(SubCategoryList.class);
        assertEquals("Sarees", sub.getTitle().toString());

        shadowOf(home).clickMenuItem(R.id.menu_categories);
        Shop.next(CategoryList.class);
    }

    @Test
    public void subCategorySearchNarrowsTheList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubCategoryList.class)
                .putExtra("CatID", "1").putExtra("CatName", "Sarees");
        SubCategoryList sub = Robolectric.buildActivity(SubCategoryList.class, intent).setup().visible().get();
        RecyclerView list = loaded(sub.findViewById(R.id.subcategory_list), 4);
        assertEquals(Arrays.asList("All Sarees", "Silk Sarees", "Cotton Sarees", "Georgette Sarees"), rows(list, R.id.cat_name));

        ((EditText) sub.findViewById(R.id.edtSearchboxsubcat)).setText("silk");
        loaded(list, 2);
        // "silk" keeps the All Sarees row plus the matching Silk Sarees row.
        assertEquals(Arrays.asList("All Sarees", "Silk Sarees"), rows(list, R.id.cat_name));

        list.getChildAt(1).performClick();
        // Read from the application's shadow, where this started activity is recorded.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SubCatalogView.class.getName(), opened.getComponent().getClassName());
        // 11 is the id that the Silk Sarees row passes on.
        assertEquals("11", opened.getStringExtra("CatID"));
    }

    @Test
    public void failedCallsLeaveTheSpinnerAndWarnOnSearch() {
        // With the server stopped, every call fails at the network level.
        server.stop();
        spinnerStaysAndSubCategoriesWarn();
    }

    @Test
    public void errorRepliesLeaveTheSpinnerAndWarnOnSubCategories() {
        // Pointing at missing/ under the base makes calls get an error status instead.
        System.setProperty("valbevia.api", server.baseUrl() + "missing/");
        spinnerStaysAndSubCategoriesWarn();
    }

    /** Categories keep their spinner; sub-categories warn on the first load and on a search. */
    private static void spinnerStaysAndSubCategoriesWarn() {
        CategoryList cats = Robolectric.buildActivity(CategoryList.class).setup().get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubCategoryList.class)
                .putExtra("CatID", "1").putExtra("CatName", "Sarees");
        SubCategoryList sub = Robolectric.buildActivity(SubCategoryList.class, intent).setup().get();
        // One toast comes from the first sub-category load, and the category list adds none.
        Shop.waitFor(() -> ShadowToast.shownToastCount() == 1);
        ((EditText) sub.findViewById(R.id.edtSearchboxsubcat)).setText("silk");
        // The search makes a second call and shows a second toast.
        Shop.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Something Wrong, Re-Open App and Try again!", ShadowToast.getTextOfLatestToast());
        // Categories show no message: the spinner stays up over an empty list.
        assertEquals(View.VISIBLE, cats.findViewById(R.id.progressBar3).getVisibility());
        assertEquals(0, ((RecyclerView) cats.findViewById(R.id.category_list)).getAdapter().getItemCount());
    }

    @Test
    public void contactNumberOpensTheDialler() {
        ContactUs contact = Robolectric.buildActivity(ContactUs.class).setup().get();
        contact.findViewById(R.id.moblin2).performClick();
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number shown on screen becomes the tel: URI.
        assertEquals("tel:" + ((TextView) contact.findViewById(R.id.mob2)).getText(), dial.getDataString());
    }
}
