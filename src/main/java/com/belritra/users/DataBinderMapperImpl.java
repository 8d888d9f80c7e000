package com.belritra.users;

/**
 * The data binding mapper of com.belritra.users, which has no layouts: it binds nothing.
 */
public class DataBinderMapperImpl extends com.belritra.utils.databinding.DataBinderMapperImpl {
}
