/*
 * Supplies product rows to a list view. Each new row inflates one layout and caches its child
 * views in a ViewHolder stored as the view's tag, so recycled rows skip the lookups. getView binds
 * the basic info (thumbnail, title, unit, price), then the sales info, then the coupon labels, and
 * finally shows the store name or logo. The platform string, set together with the list by
 * setData, decides which extras appear: the original price, the brand badge and the coupon labels
 * show only for one platform value, and the store name and logo are handled separately for two
 * values.
 */
package app.shopping.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import androidx.core.graphics.ColorUtils;

import com.huawei.ixbeto.shoppingsheetcontent.R;
import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.scanner.basicmodule.util.language.LanguageUtil;
import com.huawei.scanner.shopcommonmodule.bean.CommodityItem;

import app.image.ImageLoader;
import app.image.ImageRequest;

import java.util.ArrayList;

/**
 * 商品Item适配器
 *
 */
public class ShoppingItemAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<CommodityItem> items;
    /**
     * Cached by setData and returned by getCount, so it stays 0 until setData is called and does
     * not follow later changes to the list.
     */
    public int itemCount;
    /**
     * Default platform value, replaced on each setData call.
     */
    public String platform = "京东";

    /**
     * 商品item view holder
     */
    public static class ViewHolder {
        public TextView title;
        public ImageView thumbnail;
        public TextView price;
        public TextView store;
        public ImageView storeLogo;
        public TextView unit;
        @Nullable
        public TextView originalPrice;
        @Nullable
        public TextView soldNum;
        @Nullable
        public TextView shipFrom;
        @Nullable
        public ImageView tmallBrand;
        @Nullable
        public LinearLayout salesLabel;
        @Nullable
        public ImageView imageTextBackground;
    }

    public ShoppingItemAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    public void setData(ArrayList<CommodityItem> items, String platform) {
        // The list is kept by reference, not copied.
        this.items = items;
        this.itemCount = items.size();
        this.platform = platform;
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null.
        if (items != null && position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow row order, not items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // With a null root, the layout params of the layout's root element are not applied.
            view = LayoutInflater.from(context).inflate(R.layout.scan_shopping_item_layout, null);
            initViewHolder(view, viewHolder);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // A null entry returns the view unbound, so a recycled row keeps whatever it last showed.
        if (items != null && position >= 0 && position < items.size()) {
            CommodityItem item = items.get(position);
            if (item != null) {
                bindItem(viewHolder, item);
                // Runs after bindItem. Of the two platform values checked, one shows only the logo
                // and the other hides both views; any other platform shows the store name.
                if (viewHolder.storeLogo != null && viewHolder.store != null) {
                    if ("华为商城".equals(platform)) {
                        viewHolder.store.setVisibility(View.GONE);
                        viewHolder.storeLogo.setVisibility(View.VISIBLE);
                    } else if ("淘宝".equals(platform)) {
                        viewHolder.storeLogo.setVisibility(View.GONE);
                        viewHolder.store.setVisibility(View.GONE);
                    } else {
                        viewHolder.storeLogo.setVisibility(View.GONE);
                        viewHolder.store.setText(item.getStoreName());
                        viewHolder.store.setVisibility(View.VISIBLE);
                    }
                }
            }
            return view;
        }
        return null;
    }

    public final void initViewHolder(View convertView, ViewHolder viewHolder) {
        viewHolder.title = convertView.findViewById(R.id.shopping_item_title);
        // The title gets the large-font adjustment with 12. In both branches below, so does the
        // view with the shopping_item_price id, whichever field holds it.
        BaseAppUtil.setAgeLargeFontText(viewHolder.title, 12);
        viewHolder.thumbnail = convertView.findViewById(R.id.shopping_item_sdv);
        // 从右到左语言下价格与单位的控件互换
        if (LanguageUtil.checkRtlLanguage()) {
            // The fields are swapped, so the price text goes into the unit's layout view and the
            // unit text into the price's.
            viewHolder.price = convertView.findViewById(R.id.shopping_item_unit);
            viewHolder.unit = convertView.findViewById(R.id.shopping_item_price);
            BaseAppUtil.setAgeLargeFontText(viewHolder.unit, 12);
        } else {
            viewHolder.price = convertView.findViewById(R.id.shopping_item_price);
            viewHolder.unit = convertView.findViewById(R.id.shopping_item_unit);
            BaseAppUtil.setAgeLargeFontText(viewHolder.price, 12);
        }
        viewHolder.store = convertView.findViewById(R.id.shopping_item_store);
        viewHolder.storeLogo = convertView.findViewById(R.id.store_logo);
        viewHolder.originalPrice = convertView.findViewById(R.id.shopping_item_original_price);
        // setFlags replaces the whole flag set and clears anti-aliasing, so the next line turns it
        // back on.
        viewHolder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.originalPrice.getPaint().setAntiAlias(true);
        viewHolder.soldNum = convertView.findViewById(R.id.sold_num_text);
        viewHolder.shipFrom = convertView.findViewById(R.id.ship_from_text);
        viewHolder.tmallBrand = convertView.findViewById(R.id.tmall_brand);
        viewHolder.salesLabel = convertView.findViewById(R.id.sales_lable);
        viewHolder.imageTextBackground = convertView.findViewById(R.id.image_text_background);
    }

    public final void bindItem(ViewHolder viewHolder, CommodityItem item) {
        bindBasicInfo(viewHolder, item);
        bindSalesInfo(viewHolder, item);
        bindCoupon(viewHolder, item);
    }

    public final void bindSalesInfo(ViewHolder viewHolder, CommodityItem item) {
        // The background starts hidden, with its space kept, and shows if either the sold count or
        // the ship-from text is present: an empty sold count with a ship-from value still shows
        // it.
        viewHolder.imageTextBackground.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(item.getSoldNum())) {
            viewHolder.soldNum.setText(item.getSoldNum());
            viewHolder.imageTextBackground.setVisibility(View.VISIBLE);
        } else {
            // The text is cleared so a recycled row does not show the previous item's value.
            viewHolder.soldNum.setText("");
        }
        if (!TextUtils.isEmpty(item.getShipFrom())) {
            viewHolder.shipFrom.setText(item.getShipFrom());
            viewHolder.imageTextBackground.setVisibility(View.VISIBLE);
        } else {
            viewHolder.shipFrom.setText("");
        }
        // The badge needs both the platform value and the store name to match.
        if ("淘宝".equals(platform) && "天猫".equals(item.getStoreName())) {
            viewHolder.tmallBrand.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tmallBrand.setVisibility(View.GONE);
        }
        // The original price shows only when it is non-empty, differs from the price and the
        // platform matches: "99" against a price of "99" is cleared.
        if (!TextUtils.isEmpty(item.getOriginalPrice()) && !item.getOriginalPrice().equals(item.getPrice()) && "淘宝".equals(platform)) {
            viewHolder.originalPrice.setText(item.getOriginalPrice());
        } else {
            viewHolder.originalPrice.setText("");
        }
        // The primary text color with alpha 128 of 255, about half opacity, is read from resources
        // on every bind.
        int alphaPrice = ColorUtils.setAlphaComponent(context.getResources().getColor(R.color.emui_text_primary, null), 128);
        viewHolder.originalPrice.setTextColor(alphaPrice);
    }

    public final void bindCoupon(ViewHolder viewHolder, CommodityItem item) {
        if ("淘宝".equals(platform)) {
            // Labels are built from the item's coupon info and discount on each bind of a matching
            // row.
            viewHolder.salesLabel.setVisibility(View.VISIBLE);
            CouponLabelHelper.addLabels(context, viewHolder.salesLabel, item.getCouponInfo(), item.getDiscount());
        } else {
            viewHolder.salesLabel.setVisibility(View.GONE);
        }
    }

    public final void bindBasicInfo(ViewHolder viewHolder, CommodityItem item) {
        // With an empty URL no request is made, and the view shows the default photo.
        if (!TextUtils.isEmpty(item.getThumbnail())) {
            if (viewHolder.thumbnail != null) {
                // The thumbnail string is parsed as a URI and loaded asynchronously by loadImage.
                loadImage(Uri.parse(item.getThumbnail()), viewHolder.thumbnail);
            }
        } else if (viewHolder.thumbnail != null) {
            viewHolder.thumbnail.setImageResource(R.drawable.ic_big_default_photo);
        }
        if (!TextUtils.isEmpty(item.getTitle())) {
            if (viewHolder.title != null) {
                viewHolder.title.setText(item.getTitle());
            }
        } else {
            if (viewHolder.title != null) {
                viewHolder.title.setText("");
            }
        }
        // An empty unit clears the old text.
        if (!TextUtils.isEmpty(item.getUnit())) {
            if (viewHolder.unit != null) {
                viewHolder.unit.setText(item.getUnit());
            }
        } else if (viewHolder.unit != null) {
            viewHolder.unit.setText("");
        }
        // This runs after the unit block, so an empty price also clears any unit set just above
        // and shows the unknown-price text instead.
        if (!TextUtils.isEmpty(item.getPrice())) {
            if (viewHolder.price != null) {
                viewHolder.price.setText(item.getPrice());
            }
        } else {
            if (viewHolder.price != null) {
                viewHolder.price.setText(context.getText(R.string.shopping_unknown_price));
            }
            if (viewHolder.unit != null) {
                viewHolder.unit.setText("");
            }
        }
    }

    public final void loadImage(Uri imageUri, ImageView imageView) {
        // Builds the thumbnail request: centered inside a box of 100 dp each way, with width and
        // height converted separately from the app context.
        ImageRequest.Builder builder = ImageLoader.newRequest(context);
        builder.loadUri(imageUri);
        builder.centerInside();
        builder.useRgb565();
        builder.size(BaseAppUtil.dpToWidthPixel(100.0F, BaseAppUtil.getContext()),
                BaseAppUtil.dpToHeightPixel(100.0F, BaseAppUtil.getContext()));
        // The placeholder and error images match the empty-URL image in bindBasicInfo, so a row
        // looks the same whether it has no URL, is loading or failed to load.
        builder.placeholder(R.drawable.ic_big_default_photo);
        builder.error(R.drawable.ic_big_default_photo);
        // The corner radius is read from the radius_l dimension and converted to whole pixels.
        int smallRounding = context.getResources().getDimensionPixelSize(R.dimen.radius_l);
        builder.roundedCorners(smallRounding);
        builder.into(imageView);
    }
}
