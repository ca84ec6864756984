package com.pb.gem;

import java.util.LinkedHashMap;

/**
 * A row read by PBKEY: the values of every schema's row with that key, by column name.
 */
public class GemModel extends LinkedHashMap<String, Object> {
}
