package com.belritra.utils;

/**
 * The data binding mapper of com.belritra.utils, which has no layouts: it binds nothing.
 */
public class DataBinderMapperImpl extends com.belritra.utils.databinding.DataBinderMapperImpl {
}
