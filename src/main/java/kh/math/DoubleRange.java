/*
 * Half-open interval [lower, upper) of doubles, built with its bounds in either order.
 */
package kh.math;

public class DoubleRange
{
    public DoubleRange(double _lower, double _upper)
    {
        // Equal arguments give an empty range, since inBounds needs x < upper.
        if (_lower < _upper)
        {
            lower = _lower;
            upper = _upper;
        }
        else
        {
            lower = _upper;
            upper = _lower;
        }
    }

    public boolean inBounds(double x)
    {
        return x>=lower && x<upper;
    }

    public DoubleRange getIntersection(DoubleRange other)
    {
        DoubleRange result = new DoubleRange(lower, upper);
        result.upper = Math.min(upper, other.upper);
        result.lower = Math.max(lower, other.lower);
        // Ranges that only touch, such as [0,1) and [1,2), give [1,1), not null, because the test
        // is <=.
        return result.lower<=result.upper ? result : null;
    }

    public double lower, upper;
}
