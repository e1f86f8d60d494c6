/*
 * The combat types a villager can have, read by VillagerCombatData, which treats absent or unknown
 * names as CIVILIAN.
 */
package com.example.villagerreplacer.data;

public enum VillagerCombatType { CIVILIAN, THUG }
