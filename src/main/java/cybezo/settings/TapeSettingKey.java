package cybezo.settings;

/**
 * The flags of a time and sales navigator's settings, by key.
 */
public enum TapeSettingKey {
   EXCLUDE_BLOCKS("excludeBlocks", "Blocks"), ONLY_BLOCKS("onlyBlocks", "Only blocks");

   private final String key;
   private final String text;

   TapeSettingKey(String key, String text) {
      this.key = key;
      this.text = text;
   }

   public String getKey() {
      return this.key;
   }

   @Override
   public String toString() {
      return this.text;
   }
}
