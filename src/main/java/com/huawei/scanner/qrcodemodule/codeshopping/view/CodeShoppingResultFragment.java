/*
 * Implements the code shopping view contract as a fragment whose callbacks all have empty bodies,
 * so progress, unrecognized-code, network-failure and list-update calls from a presenter are
 * accepted and change nothing on screen.
 */
package com.huawei.scanner.qrcodemodule.codeshopping.view;

import androidx.fragment.app.Fragment;

import com.huawei.scanner.qrcodemodule.codeshopping.bean.CommodityItemBean;
import com.huawei.scanner.qrcodemodule.codeshopping.contract.CodeShoppingContract;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * A simple Fragment subclass.
 */
public class CodeShoppingResultFragment extends Fragment implements CodeShoppingContract.View {
    /**
     * The fragment framework re-creates fragments through their public no-argument constructor,
     * for example after a configuration change, so arguments must not be required here.
     */
    public CodeShoppingResultFragment() {
        // Required empty public constructor
    }


    @Override
    public void showProgressBar() {

    }

    @Override
    public void hideProgressBar() {

    }

    @Override
    public void showUnrecognizedView() {

    }

    @Override
    public void showNetFailedView() {

    }

    /**
     * The list is not read, so an empty list or a list of any size leaves the fragment as it was.
     */
    @Override
    public void updateCommodityList(@NotNull ArrayList<CommodityItemBean> commodityBeans) {

    }
}
