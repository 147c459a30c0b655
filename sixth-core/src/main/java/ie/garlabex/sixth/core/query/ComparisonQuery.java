/*
 * Matches a reading against a fixed threshold for one modality. The operator string is parsed
 * once, when the query is built, into a byte code held by the inner ComparisonOperator. match
 * parses the reading's text as a double and compares it with the threshold, and symbolOf turns the
 * code back into its string for toString.
 */
package ie.garlabex.sixth.core.query;

import ie.garlabex.sixth.core.sensor.ISensor;
import ie.garlabex.sixth.core.sensor.data.ISensorData;

public class ComparisonQuery extends AbstractQuery
{

	private class ComparisonOperator
	{

		private static final byte LESS_THAN = 0;
		private static final byte GREATER_THAN = 1;
		private static final byte EQUAL = 2;
		private static final byte LESS_THAN_EQUAL = 3;
		private static final byte GREATER_THAN_EQUAL = 4;

		private byte operator;

		/**
		 * Only "<", ">", "=", "=<" and "=>" are accepted; any other string, including "<=" or
		 * ">=", throws IllegalArgumentException, so a bad operator fails at construction rather
		 * than during matching.
		 */
		public ComparisonOperator(String op)
		{
			if (op.equals("<"))
			{
				this.operator = LESS_THAN;
			}
			else if (op.equals(">"))
			{
				this.operator = GREATER_THAN;
			}
			else if (op.equals("="))
			{
				this.operator = EQUAL;
			}
			else if (op.equals("=<"))
			{
				this.operator = LESS_THAN_EQUAL;
			}
			else if (op.equals("=>"))
			{
				this.operator = GREATER_THAN_EQUAL;
			}
			else
			{
				throw new IllegalArgumentException("Unknown comparison operator: " + op);
			}
		}

		/**
		 * value is the query's threshold and number is the reading, so each test is written from
		 * the threshold's side: "<" with threshold 20 and reading 18.5 checks 20 > 18.5, which is
		 * true, meaning the reading is below 20. "=" uses exact double equality, so 20.0 and
		 * 20.000001 differ.
		 */
		public boolean matches(double value, double number)
		{
			switch (operator)
			{
			case LESS_THAN:
				if (value > number)
				{
					return true;
				}
				else
				{
					return false;
				}
			case GREATER_THAN:
				if (value < number)
				{
					return true;
				}
				else
				{
					return false;
				}
			case EQUAL:
				if (value == number)
				{
					return true;
				}
				else
				{
					return false;
				}
			case LESS_THAN_EQUAL:
				if (value >= number)
				{
					return true;
				}
				else
				{
					return false;
				}
			case GREATER_THAN_EQUAL:
				if (value <= number)
				{
					return true;
				}
				else
				{
					return false;
				}
			default:
				return false;
			}
		}
	}

	private String symbolOf(byte code)
	{
		switch (code)
		{
		case ComparisonOperator.LESS_THAN:
			return "<";

		case ComparisonOperator.GREATER_THAN:
			return ">";

		case ComparisonOperator.EQUAL:
			return "=";

		case ComparisonOperator.LESS_THAN_EQUAL:
			return "=<";

		case ComparisonOperator.GREATER_THAN_EQUAL:
			return "=>";
		default:
			return null;
		}
	}

	private static final long serialVersionUID = 7004840396758418915L;
	private double value;
	private String modality;
	private ComparisonOperator operator;

	public ComparisonQuery(String mod, double val, String op)
	{
		this.value = val;
		this.modality = mod;
		this.operator = new ComparisonOperator(op);
	}

	@Override
	public boolean match(ISensor sensor)
	{
		// The modality is checked first, so the reading is parsed only for a sensor of the right
		// modality; a value that is not a number throws NumberFormatException.
		ISensorData reading = sensor.getLastReading();
		// TODO Assumes a reading never comes in for the incorrect sensor
		// Ideal will check modality matches sensor modality in real system as this may not
		// be currently the case
		if (sensor.getModality().equals(this.modality)
				&& this.operator.matches(this.value, Double.parseDouble(reading.getValue())))
		{
			return true;
		}
		return false;
	}

	public boolean match(ISensorData data)
	{
		// The same order applies here: compare the sensed modality, then parse the value.
		if (data.getSensedModality().equals(this.modality)
				&& this.operator.matches(this.value, Double.parseDouble(data.getValue())))
		{
			return true;
		}
		return false;
	}

	public String toString()
	{
		return "Comparison " + this.modality + " " + this.symbolOf(this.operator.operator) + " " + this.value;
	}

}
