package basics.math;

import basics.testing.Test;
import basics.utl.NumUtl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Is an instance of this class is used for gathering information of min, max and average for a series of values, not necessarily Integer
 */
public class BasicStatistics implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * Starts at -Double.MAX_VALUE so the first added value becomes the maximum; toString prints "-"
     * while it is unchanged.
     */
    double m_max = -Double.MAX_VALUE;
    /**
     * Starts at Double.MAX_VALUE so the first added value becomes the minimum; toString prints "-"
     * while it is unchanged.
     */
    double m_min = Double.MAX_VALUE;
    double m_sum = 0;
    long m_counter = 0;
    /**
     * Holds every added value because the variance needs them all; init and both
     * getAverage(setAvg) overloads reset sum and count but leave this list as it is.
     */
    List<Double> sources = new ArrayList<Double>();
    public static final int MAX_RESOLUTION = 12;

    /**
     * Counts the initial value as one sample in sum and count, but not in min, max or the list
     * used for the variance.
     */
    public BasicStatistics(double initialValue)
    {
        m_sum = initialValue;
        m_counter = 1;
    }

    /**
     * Initialisiert die Statistik mit Grundwerten
     */
    public BasicStatistics()
    {
    }

    /**
     * Sets statistic internal values
     */
    public void init(double sum, long counter)
    {
        // Replaces sum and count without any samples, so min and max both collapse to the
        // resulting average, e.g. sum 10 and count 4 give min = max = 2.5.
        m_sum = sum;
        m_counter = counter;
        m_max = getAverage();
        m_min = getAverage();
    }

    /**
     * @return summe
     */
    public double getSum()
    {
        return m_sum;
    }

    /**
     * @return count
     */
    public long getCount()
    {
        return m_counter;
    }

    /**
     * fuegt zahl hinzu
     */
    public synchronized void add(double v)
    {
        sources.add(v);
        // Rounds the running sum to 12 digits so that sums such as 2.2 + 4.4 compare equal to 6.6.
        m_sum = NumUtl.round(m_sum + v, MAX_RESOLUTION);
        m_counter++;
        m_max = v > m_max ? v : m_max;
        m_min = v < m_min ? v : m_min;
    }

    /**
     * @return min
     */
    public double getMin()
    {
        return m_min;
    }

    /**
     * @return max
     */
    public double getMax()
    {
        return m_max;
    }

    /**
     * @return max
     */
    public double getMax(int precision)
    {
        return NumUtl.round(m_max, precision);
    }

    /**
     * Variance of all added values around the average.
     */
    public double calcVariance()
    {
        double x = 0;
        double elements = this.sources.size();
        // An empty list gives variance 0 instead of dividing by zero.
        if (elements < 1)
            return 0;

        // The average comes from m_sum and m_counter, so after init or a reset it can differ from
        // the mean of the stored values.
        double a = getAverage();

        for (Iterator<Double> iterator = sources.iterator(); iterator.hasNext();)
        {
            Double d = iterator.next();
            double v = d - a;
            x = x + v * v;
        }

        // Population variance, divided by n and not n - 1: values 2, 4, 6 give (4 + 0 + 4) / 3 =
        // 2.667.
        return NumUtl.round((x / elements), MAX_RESOLUTION);
    }

    public double calcVariance(int precision)
    {
        return NumUtl.round(calcVariance(), precision);
    }

    public double calcRmsError()
    {
        return NumUtl.round(Math.sqrt(calcVariance()), MAX_RESOLUTION);
    }

    public double calcRmsError(int precision)
    {
        return NumUtl.round(Math.sqrt(calcVariance()), precision);
    }

    /**
     * @return average value ( = m_sum/m_counter )
     */
    public double getAverage()
    {
        double c = m_counter;
        // A count of zero gives average 0 instead of NaN.
        return c == 0 ? 0 : NumUtl.round(m_sum / c, MAX_RESOLUTION);
    }

    /**
     * @return average value ( = m_sum/m_counter )
     */
    public double getAverage(int precision)
    {
        return NumUtl.round(getAverage(), precision);
    }

    public synchronized double getAverage(int precision, boolean setAvg)
    {
        double avg = getAverage(precision);
        if (setAvg)
        {
            // Folds the history into one sample of the rounded average, so later additions are
            // weighted against it as a single value.
            this.m_sum = avg;
            this.m_counter = 1;
        }
        return avg;
    }

    /**
     * berechnet average, weist summe und count auf 1 zu
     */
    synchronized public long getAverage(boolean setAvg)
    {
        double avg = getAverage();
        if (setAvg)
        {
            this.m_sum = avg;
            this.m_counter = 1;
        }
        // The cast truncates toward zero, e.g. 4.9 becomes 4 and -4.9 becomes -4.
        return (long) avg;
    }

    @Override
    public String toString()
    {
        int digits = 3;
        StringBuilder s = new StringBuilder();
        s.append("[");
        if (m_min == Double.MAX_VALUE)
        {
            s.append("-");
        }
        else
        {
            s.append(NumUtl.round(m_min, digits));
        }
        s.append(" ");
        s.append(NumUtl.round(this.getAverage(), digits));
        s.append(" ");
        if (m_max == -Double.MAX_VALUE)
        {
            s.append("-");
        }
        else
        {
            s.append(NumUtl.round(m_max, digits));
        }
        s.append(" N:");
        s.append(m_counter);
        s.append(" S:");
        s.append(NumUtl.round(m_sum, digits));
        s.append(" E:");
        s.append(NumUtl.round(calcRmsError(), digits));
        s.append("]");
        return s.toString();
    }

    public static void unittest()
    {
        BasicStatistics b = new BasicStatistics();
        b.add(2.2);
        Test.assertTrue(b.getSum() == 2.2, "wrong sum: " + b.getSum());
        b.add(4.4);
        Test.assertTrue(b.getSum() == 6.6, "wrong sum: " + b.getSum());
        b.add(6.6);
        Test.assertTrue(b.getCount() == 3, "wrong count: " + b.getCount());
        Test.assertTrue(b.getSum() == 13.2, "wrong sum: " + b.getSum());
        Test.assertTrue(b.getAverage() == 4.4, "wrong average: " + b.getAverage());
        Test.assertTrue(b.getMax() == 6.6, "wrong max: " + b.getMax());
        Test.assertTrue(b.getMin() == 2.2, "wrong min: " + b.getMin());
    }
}
