package com.belritra.oem;

/**
 * The data binding mapper of com.belritra.oem, which has no layouts: it binds nothing.
 */
public class DataBinderMapperImpl extends com.belritra.utils.databinding.DataBinderMapperImpl {
}
