package com.jalrorel.sdk.android;

public class AlwaysLicensedChecker implements ObjectFactory {
    @Override
    public LicenseResponse create(String param) {
        // Every input, including null, yields LICENSED because param is never read.
        return LicenseResponse.LICENSED;
    }
}
