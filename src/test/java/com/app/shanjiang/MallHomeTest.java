package com.app.shanjiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.app.shanjiang.main.GoodsDetailActivity;
import com.app.shanjiang.main.frame.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MallHomeTest {

    @BeforeClass
    public static void server() throws Exception {
        ShopServer.start();
    }

    @Test
    public void loadsTheAllPageAndOpensAGoods() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.mall_recyler);
        ShopServer.waitFor(() -> recycler.getAdapter() != null);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 5000);
        assertTrue(recycler.getAdapter().getItemCount() > 10);
    }
}
