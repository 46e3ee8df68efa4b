/*
 * A merged mapper whose one child, added in the package-private constructor, answers every
 * layout-to-binding lookup for the app.
 */
package androidx.databinding;

/**
 * The mapper DataBindingUtil creates by this name: it hands every layout on to the app's root
 * mapper, whose dependencies (base adapters, app/AppDataBinderMapper, ...) are added with it.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.braletor.vakie.AppDataBinderMapper());
    }
}
