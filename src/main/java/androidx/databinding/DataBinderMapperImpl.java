package androidx.databinding;

/**
 * The app's mapper, as the data binding compiler generates it: DataBindingUtil creates it and asks
 * it for the binding of each inflated layout. It joins the keyboard wedge's mapper, which lists the
 * other modules' mappers, and loads the scan screen's mapper by name once that part is built.
 */
class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.belritra.keyboardwedge.DataBinderMapperImpl());
    addMapper("com.belritra.scanning");
  }
}
