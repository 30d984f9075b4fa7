/*
 * Builds text such as Point[x=1, y=2] from a class's simple name, semicolon-separated field names
 * and a parallel values array, pairing value i with name i.
 */
package app.bytes;

public abstract class FieldFormatter
{
    public static String formatFields(Object[] values, Class cls, String fields)
    {
        StringBuilder builder = new StringBuilder();
        // An empty fields string gives no names, because split alone would return one empty name.
        String[] fieldArr = fields.length() == 0
                ? new String[0]
                : fields.split(";");

        builder.append(cls.getSimpleName());
        builder.append("[");

        for (int i = 0; i < fieldArr.length; ++i)
        {
            builder.append(fieldArr[i]);
            builder.append("=");
            builder.append(values[i]);

            if (i != fieldArr.length - 1)
            {
                builder.append(", ");
            }
        }

        builder.append("]");

        return builder.toString();
    }
}
