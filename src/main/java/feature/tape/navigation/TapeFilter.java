/*
 * Contract for tape filters: load flags from table settings, then test a tick alone or against its
 * predecessor.
 */
package feature.tape.navigation;

import feature.tape.data.TapeTick;

import jtable.basic.TableSettings;

interface TapeFilter
{

    public abstract void loadSettings(TableSettings d);

    public abstract boolean accepts(TapeTick t, boolean flag);

    public abstract boolean accepts(TapeTick t, TapeTick t1, boolean flag);
}
