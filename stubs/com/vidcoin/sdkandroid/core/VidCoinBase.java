// Stand-in for the VidCoin client (com.vidcoin.sdkandroid): no ad service, only the members this project calls.
package com.vidcoin.sdkandroid.core;

public abstract class VidCoinBase {
    public enum VCData { VC_DATA_STATUS_CODE }

    public enum VCStatusCode { VC_STATUS_CODE_SUCCESS, VC_STATUS_CODE_ERROR, VC_STATUS_CODE_CANCEL }

    public enum VCUserGender { VC_USER_GENDER_MALE, VC_USER_GENDER_FEMALE }

    public enum VCUserInfos { VC_USER_BIRTH_YEAR, VC_USER_GENDER }
}
