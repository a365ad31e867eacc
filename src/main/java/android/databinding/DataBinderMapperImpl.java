/*
 * Root data-binding mapper that hands every layout-to-binding lookup to the app module's mapper,
 * which the constructor adds once.
 */
package android.databinding;

/**
 * The root mapper that DataBindingUtil creates. It merges the app's mapper, which brings in the
 * library's own mapper through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.melvavel.android.DataBinderMapperImpl());
    }
}
