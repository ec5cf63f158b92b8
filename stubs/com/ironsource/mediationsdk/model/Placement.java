// Stand-in for the ironSource client (com.ironsource.mediationsdk): no ad service, only the members this project calls.
package com.ironsource.mediationsdk.model;

public class Placement {
}
