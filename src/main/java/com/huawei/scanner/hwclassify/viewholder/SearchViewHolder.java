/*
 * Builds and fills a result card: createView inflates the card layout and gives it full-width
 * layout params, and bind then writes a SearchViewBean's title, thumbnail and a fixed provider
 * logo into that view and wires its click. bind reads the inherited mView, so createView must run
 * first. A click reports a jump event, then either opens the bean's detail HTML in a browser or,
 * when that is empty, hands the search URL to the card event proxy.
 */
package com.huawei.scanner.hwclassify.viewholder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.scanner.basicmodule.util.activity.BaseAppUtil;
import com.huawei.scanner.hwclassify.R;
import com.huawei.scanner.hwclassify.api.HwCardEventProxy;
import com.huawei.scanner.hwclassify.bean.BaseViewBean;
import com.huawei.scanner.hwclassify.bean.SearchViewBean;
import com.huawei.scanner.hwclassify.common.BrowserUtils;
import com.huawei.scanner.hwclassify.common.HwClassifyUtils;
import com.huawei.scanner.hwclassify.util.ObjectJumpReporter;

import app.image.ImageLoader;
import app.image.ImageRequest;

public class SearchViewHolder extends BaseViewHolder {

    public SearchViewHolder(Context context) {
        mContext = context;
        mHolderName = "SearchViewHolder";
    }

    @Override
    public void bind(BaseViewBean viewBean) {
        // Any other bean type, or null, returns here and leaves the view untouched.
        if (!(viewBean instanceof SearchViewBean)) {
            return;
        }

        final SearchViewBean searchViewBean = (SearchViewBean) viewBean;
        TextView title = mView.findViewById(R.id.oversea_tv_title);
        // Start alignment plus locale text direction keeps the title on the reading-start side in
        // right-to-left locales too.
        title.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        title.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        // A null or empty title shows the localized unrecognized text instead.
        if (!TextUtils.isEmpty(searchViewBean.getTitle())) {
            title.setText(searchViewBean.getTitle());
        } else {
            title.setText(BaseAppUtil.getContext().getString(R.string.unrecognized));
        }

        ImageView icon = mView.findViewById(R.id.oversea_civ);

        String url = searchViewBean.getUrl();
        // With a null or empty URL no request is made, so this call does not touch the thumbnail.
        if (!TextUtils.isEmpty(url)) {
            ImageRequest.Builder request = ImageLoader.newRequest(mContext);
            request.loadUri(Uri.parse(url));
            request.roundedCorners(BaseAppUtil.dpToPixel(8.0F));
            request.error(R.drawable.ic_hivision_knowresult_nopicture);
            request.placeholder(R.drawable.ic_hivision_knowresult_nopicture);
            request.fitCenter();
            request.into(icon);
        }

        ImageView providerIcon = mView.findViewById(R.id.provider_icon);
        // In mirrored layouts the logo is pinned to the end side of its view; otherwise the scale
        // type is left as the layout set it.
        if (HwClassifyUtils.isMirrored()) {
            providerIcon.setScaleType(ImageView.ScaleType.FIT_END);
        }
        ImageRequest.Builder iconRequest = ImageLoader.newRequest(mContext);
        iconRequest.loadResource(R.drawable.logo_similarimage_microsoft);
        iconRequest.placeholder(R.drawable.ic_hivision_knowresult_nopicture);
        iconRequest.error(R.drawable.ic_hivision_knowresult_nopicture);
        iconRequest.fitCenter();
        iconRequest.roundedCorners(BaseAppUtil.dpToPixel(2.0F));
        iconRequest.into(providerIcon);

        // The search URL is captured when bind runs, whereas detailHtml is read from the bean only
        // when the click happens.
        final String searchUrl = searchViewBean.getSearchUrl();
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String detailHtml = searchViewBean.getDetailHtml();
                // The report is sent before either branch, so every click is counted whichever
                // target opens.
                ObjectJumpReporter.reportJumpEvent("microsoft", "", 0, "");
                if (!TextUtils.isEmpty(detailHtml)) {
                    BaseAppUtil.setCardJustClick();
                    BrowserUtils.openBrowserByHtmlText(mContext, detailHtml);
                } else {
                    HwCardEventProxy.jumpToBrowser(mContext, searchUrl);
                }
            }
        });
    }

    @Override
    public void createView() {
        // Inflated with no parent, so the layout root's own params are not applied; they are set
        // by hand as LinearLayout params with full width, content height and a bottom margin taken
        // from object_card_margin.
        mView = View.inflate(BaseAppUtil.getContext(), R.layout.oversea_search_card_layout, null);
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((LinearLayout.LayoutParams) layoutParams).setMargins(0, 0, 0, BaseAppUtil.getContext().getResources().getDimensionPixelSize(R.dimen.object_card_margin));
        mView.setLayoutParams(layoutParams);
    }
}
