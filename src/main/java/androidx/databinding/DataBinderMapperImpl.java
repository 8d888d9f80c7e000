package androidx.databinding;

/**
 * The app's binder mapper, which DataBindingUtil loads and the data binding compiler would
 * generate: it joins the modules' mappers with the ones they build on.
 */
class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.belritra.scanning.DataBinderMapperImpl());
  }
}
