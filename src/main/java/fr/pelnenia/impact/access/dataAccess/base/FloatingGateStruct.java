/*
 * Holds a floating gate together with a reference threshold as an immutable pair with value
 * equality. Two pairs are equal when Pojo.deepEquals finds the gates equal and the thresholds
 * compare equal with ==.
 */
package fr.pelnenia.impact.access.dataAccess.base;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.FloatingGate;

public class FloatingGateStruct
{
    private final FloatingGate floatingGate;
    private final double thresholdRef;

    public FloatingGateStruct(FloatingGate floatingGate, double thresholdRef)
    {
        this.floatingGate = floatingGate;
        this.thresholdRef = thresholdRef;
    }

    public FloatingGate getFloatingGate()
    {
        return floatingGate;
    }

    public double getThresholdRef()
    {
        return thresholdRef;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof FloatingGateStruct)
        {
            FloatingGateStruct fgs = (FloatingGateStruct) obj;
            boolean equal = Pojo.deepEquals(floatingGate, fgs.getFloatingGate());
            // Primitive == on doubles means a NaN threshold makes the pair unequal even to itself.
            equal &= (thresholdRef == fgs.getThresholdRef());
            return equal;
        }
        return false;
    }

    /**
     * Consistent with equals: taken from the threshold alone, 0.0 and -0.0 alike.
     */
    @Override
    public int hashCode()
    {
        return thresholdRef == 0 ? 0 : Double.hashCode(thresholdRef);
    }
}
