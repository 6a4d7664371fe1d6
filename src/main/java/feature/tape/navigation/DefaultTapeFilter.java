/*
 * Decides whether a tape tick passes a block filter, using two flags read from table settings.
 * Both accept methods return false whenever the exclude-blocks flag is off, and neither reads the
 * includeBlocks argument.
 */
package feature.tape.navigation;

import feature.tape.data.TapeTick;

import jtable.basic.TableSettings;

class DefaultTapeFilter
    implements TapeFilter
{

    DefaultTapeFilter(TapeFilterChain parent)
    {
        this.parent = parent;
    }

    public void loadSettings(TableSettings properties)
    {
        excludeBlocks = properties.getBoolean(cybezo.settings.TapeSettingKey.EXCLUDE_BLOCKS.getKey());
        onlyBlocks = properties.getBoolean(cybezo.settings.TapeSettingKey.ONLY_BLOCKS.getKey());
    }

    public boolean accepts(TapeTick tape, boolean includeBlocks)
    {
        // When exclude-blocks is on and only-blocks is off, the result is the tick's own block
        // flag; in every other case it is false.
        return !excludeBlocks ? false : onlyBlocks ? false : tape.isBlock();
    }

    public boolean accepts(TapeTick prevTape, TapeTick tape, boolean includeBlocks)
    {
        if(!excludeBlocks)
            return false;
        // Passes a block tick whose price differs from the previous tick, or a summary whose price
        // differs from a previous block. Any other block or summary fails. A plain tick passes
        // only when the previous tick starts a group.
        if(tape.isBlock() && tape.getPrice() != prevTape.getPrice())
            return true;
        if(!tape.isBlock() && tape.isBlockSummary() && tape.getSummaryPrice() != prevTape.getPrice() && prevTape.isBlock())
            return true;
        if(tape.isBlock() || tape.isBlockSummary())
            return false;
        return prevTape.isGroupStart();
    }

    private boolean excludeBlocks;
    private boolean onlyBlocks;
    final TapeFilterChain parent;
}
