package com.nortazo.model;

/**
 * Gson model of a RestApi reply that no screen of this app reads yet.
 */
public class Flag {
}
