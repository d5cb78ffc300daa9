/*
 * Creates an API service from the shared Retrofit client.
 */
package com.obvetor.mitra.Utils.RetroFunctions;

public class ServiceGenerator {

    public static <S> S createService(Class<S> serviceClass) {
        return RetroMitra._getRetrofitObject(null).create(serviceClass);
    }
}
