/*
 * Turns a JumpPageData into an Intent for one of three screens and starts it from the given
 * context. The jump type picks the screen and its extras, and the link id is sent as a goods id,
 * an active URL or a special id. Every intent also carries fromPage.
 */
package com.app.shanjiang.tool;

import android.content.Context;
import android.content.Intent;

import com.app.shanjiang.data.JumpPageData;
import com.app.shanjiang.main.GoodsDetailActivity;
import com.app.shanjiang.main.PromotionDetailActivity;
import com.app.shanjiang.main.SpecialGoodsActivity;

/**
 * Opens the page a jump type names: 1 a goods, 4 a web page, any other a special or mall list.
 */
public class CommJumpPage {

    public static void JumpTo(Context context, JumpPageData data, String fromPage) {
        Intent intent;
        // Any type other than 1 or 4, including unknown ones, falls to the special list with name,
        // isMall and sex.
        switch (data.getType()) {
            case 1:
                intent = new Intent(context, GoodsDetailActivity.class);
                intent.putExtra("GoodsDetailActivity_gsId", data.getLinkId());
                break;
            case 4:
                intent = new Intent(context, PromotionDetailActivity.class);
                intent.putExtra("PromotionDetailActivity_activeUrl", data.getLinkId());
                break;
            default:
                intent = new Intent(context, SpecialGoodsActivity.class);
                intent.putExtra("SpecialGoodsActivity_gsId", data.getLinkId());
                intent.putExtra("SpecialGoodsActivity_title", data.getName());
                intent.putExtra("isMall", data.isMall());
                intent.putExtra("sex", data.getSex());
                break;
        }
        intent.putExtra("fromPage", fromPage);
        context.startActivity(intent);
    }
}
