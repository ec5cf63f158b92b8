package com.ironsource.mediationsdk.model;

public class Placement {
}
