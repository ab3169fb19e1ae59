/*
 * Robolectric tests of SubCatalogView, run against a ShopServer that setUp starts and tearDown
 * stops. One test opens the screen from a CategoryList row and clicks a card through to
 * ProductView. The other two launch the screen directly through catalogs(): one rebinds a card
 * under another catalog's adapter, and one narrows the cards with a checked filter value. texts()
 * turns the laid-out cards into one list of strings, so each test can assert a card field with a
 * single assertEquals.
 */
package com.valbevia.valbevia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valbevia.valbevia.Activities.CategoryList;
import com.valbevia.valbevia.Activities.ProductView;
import com.valbevia.valbevia.Activities.SubCatalogView;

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

import server.ShopServer;

/** The catalogs of a category as cards, the filter list, and a card opening ProductView. */
@RunWith(RobolectricTestRunner.class)
public class SubCatalogViewTest {
    /**
     * Assigned in setUp and stopped in tearDown, so every test runs between exactly one start and
     * one stop.
     */
    private ShopServer server;

    @Before
    public void setUp() {
        server = Shop.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The catalog screen as CatListAdapter/SubCatListAdapter open it, once its cards are shown. */
    static SubCatalogView catalogs(String catId, String name, int cards) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubCatalogView.class)
                .putExtra("CatID", catId).putExtra("CName", name).putExtra("Count", "0");
        SubCatalogView view = Robolectric.buildActivity(SubCatalogView.class, intent).setup().visible().get();
        RecyclerView list = view.findViewById(R.id.catalog_list);
        // Both conditions are needed because the adapter can report its items before the
        // RecyclerView has laid out any child views, and callers read those child views straight
        // away.
        Shop.waitFor(() -> list.getAdapter().getItemCount() == cards && list.getChildCount() > 0);
        return view;
    }

    /**
     * Reads only attached children, in child order, so any card not laid out is missing; a
     * TextView that is not VISIBLE gives "-".
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            out.add(t.getVisibility() == View.VISIBLE ? t.getText().toString() : "-");
        }
        return out;
    }

    @Test
    public void categoryOpensItsCatalogCardsAndACardOpensTheProduct() {
        CategoryList cats = Robolectric.buildActivity(CategoryList.class).setup().visible().get();
        RecyclerView rows = cats.findViewById(R.id.category_list);
        // Row 3 is the fourth category; it is the one whose click opens "Singles".
        Shop.waitFor(() -> rows.getChildCount() == 6);
        assertEquals(Color.WHITE, ((TextView) rows.getChildAt(3).findViewById(R.id.cat_name)).getCurrentTextColor());
        rows.getChildAt(3).performClick();
        SubCatalogView view = Shop.next(SubCatalogView.class);
        assertEquals("Singles", view.getTitle().toString());
        RecyclerView list = view.findViewById(R.id.catalog_list);
        Shop.waitFor(() -> list.getChildCount() == 2);

        assertEquals(Arrays.asList("Maroon Single", "Grey Single"), texts(list, R.id.title));
        assertEquals(Arrays.asList("₹649", "₹799"), texts(list, R.id.price));
        // The second card's discount view is hidden, so texts() reports "-" for it.
        assertEquals(Arrays.asList("( 13% OFF )", "-"), texts(list, R.id.discount));

        // The click goes to the card's thumbnail view, and the started Intent is read from the
        // application's shadow rather than from a new activity.
        list.getChildAt(0).findViewById(R.id.thumbnail).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductView.class.getName(), opened.getComponent().getClassName());
        assertEquals("4001", opened.getStringExtra("ProductID"));
        assertEquals("S,M,L", opened.getStringExtra("ProductSize"));
    }

    @Test
    public void aCardThatHadNoPiecesShowsTheCountOfItsNextCatalog() {
        RecyclerView singles = catalogs("4", "Singles", 2).findViewById(R.id.catalog_list);
        RecyclerView.ViewHolder card = singles.findViewHolderForAdapterPosition(0);
        TextView count = card.itemView.findViewById(R.id.count);
        assertEquals(View.INVISIBLE, count.getVisibility());
        RecyclerView kids = catalogs("6", "Kids Wear", 4).findViewById(R.id.catalog_list);
        ((RecyclerView.Adapter) kids.getAdapter()).bindViewHolder(card, 0);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("Pcs: 4", count.getText().toString());
    }

    @Test
    public void checkedFilterValuesNarrowTheCards() {
        SubCatalogView view = catalogs("6", "Kids Wear", 4);
        RecyclerView filters = view.findViewById(R.id.filter_list);
        Shop.waitFor(() -> filters.getChildCount() == 2);
        CheckBox girls = (CheckBox) filters.getChildAt(0);
        assertEquals("Girls", girls.getText().toString());

        // The check is followed by a filter_apply click before the list is awaited.
        girls.performClick();
        view.findViewById(R.id.filter_apply).performClick();
        RecyclerView list = view.findViewById(R.id.catalog_list);
        // Waiting on the child count as well makes texts() read rows rebound for the two matching
        // cards.
        Shop.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals(Arrays.asList("Pink Frock", "Yellow Frock"), texts(list, R.id.title));

        // Unchecking and applying again restores all four cards; only the adapter count is awaited
        // here.
        girls.performClick();
        view.findViewById(R.id.filter_apply).performClick();
        Shop.waitFor(() -> list.getAdapter().getItemCount() == 4);
    }
}
