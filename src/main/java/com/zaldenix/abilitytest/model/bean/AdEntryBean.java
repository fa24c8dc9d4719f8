package com.zaldenix.abilitytest.model.bean;

/**
 * One advertising entry, passed from the ad lookup to the splash and ability-test screens. No
 * code reads its contents yet, so it declares no fields.
 */
public class AdEntryBean {
}
