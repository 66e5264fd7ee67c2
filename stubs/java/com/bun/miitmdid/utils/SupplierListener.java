package com.bun.miitmdid.utils;

public interface SupplierListener {
}
