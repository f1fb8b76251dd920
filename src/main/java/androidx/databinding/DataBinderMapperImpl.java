package androidx.databinding;

/**
 * The program's data binding mapper, as the data binding compiler makes it for the app: the mappers of the modules
 * that hold bound layouts, each with the mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.huawei.ixbeto");
        addMapper("com.huawei.ixbeto.sheetuikit");
        addMapper("com.huawei.ixbeto.translatemodule");
        addMapper("com.huawei.base");
        addMapper("com.huawei.scanner.common");
        addMapper("com.huawei.scanner.cameramodule");
        addMapper("com.huawei.scanner.hivisioncommon");
    }
}
