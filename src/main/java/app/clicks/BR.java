package app.clicks;

/**
 * The binding ids of the com.huawei.base module's layouts (page_index), as DataBinderMapperImpl.BrIds
 * names them.
 */
public class BR {
    public static final int _all = 0;

    public static final int viewModel = 1;
}
