package com.belritra.utils;

import androidx.databinding.MergedDataBinderMapper;

/**
 * Binder mapper of this module, which has no layouts and builds on no other module.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
}
