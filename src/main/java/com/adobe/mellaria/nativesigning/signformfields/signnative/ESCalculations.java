/*
 * Turns form-calculation functions and their string arguments into JavaScript expressions and
 * evaluates them in a WebView-backed executor. evaluate looks the function up in three tables in
 * turn, prefix calls, infix operators and format templates, and builds the expression from
 * whichever matches first; operands are left bare or quoted depending on whether they look
 * numeric. Date and number formatting use the same executor, with the culture set from the locale
 * once the page finishes loading. A separate cache maps field names and values and records every
 * referenced field so callers can tell when a change needs recalculation.
 */
package com.adobe.mellaria.nativesigning.signformfields.signnative;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;

import com.adobe.mellaria.echosignutils.MellariaLog;
import com.adobe.libs.pdfviewer.javascript.PVWebViewClientInterface;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ESCalculations {

    /**
     * Each maps to a call with comma-joined arguments, e.g. min with 1 and 2 gives Math.min(1 ,
     * 2).
     */
    private static final Map<String, String> sPrefixFunctions = new HashMap<String, String>();
    static {
        sPrefixFunctions.put("^", "Math.pow");
        sPrefixFunctions.put("abs", "Math.abs");
        sPrefixFunctions.put("roundUp", "Math.ceil");
        sPrefixFunctions.put("roundDown", "Math.floor");
        sPrefixFunctions.put("round", "Math.round");
        sPrefixFunctions.put("min", "Math.min");
        sPrefixFunctions.put("max", "Math.max");
        sPrefixFunctions.put("datePart", "ParserDate.DatePart");
        sPrefixFunctions.put("dateAdd", "ParserDate.DateAdd");
        sPrefixFunctions.put("dateDiff", "ParserDate.DateDiff");
        sPrefixFunctions.put("daysIn", "ParserDate.DaysIn");
        sPrefixFunctions.put("date", "ParserDate.ParserDate");
        sPrefixFunctions.put("now", "ParserDate.Now");
    }

    /**
     * and and or become JavaScript logical operators; the rest pass through unchanged.
     */
    private static final Map<String, String> sInfixFunctions = new HashMap<String, String>();
    static {
        sInfixFunctions.put("+", "+");
        sInfixFunctions.put("-", "-");
        sInfixFunctions.put("/", "/");
        sInfixFunctions.put("*", "*");
        sInfixFunctions.put("<", "<");
        sInfixFunctions.put("<=", "<=");
        sInfixFunctions.put(">=", ">=");
        sInfixFunctions.put(">", ">");
        sInfixFunctions.put("%", "%");
        sInfixFunctions.put("and", "&&");
        sInfixFunctions.put("or", "||");
    }

    /**
     * Each template is filled only when the exact argument count matches in evaluate.
     */
    private static final Map<String, String> sCornerCaseFunctions = new HashMap<String, String>();
    static {
        sCornerCaseFunctions.put("=", " %s == %s");
        sCornerCaseFunctions.put("&", "%s + %s");
        sCornerCaseFunctions.put("if", "(%s) ? %s : %s");
        sCornerCaseFunctions.put("not", "!(%s)");
    }

    /**
     * Every infix operator except and/or; these take only numeric operands, as chosen in evaluate.
     */
    private static final Map<String, String> sNumericFunctions = new HashMap<String, String>();
    static {
        sNumericFunctions.put("+", "+");
        sNumericFunctions.put("-", "-");
        sNumericFunctions.put("/", "/");
        sNumericFunctions.put("*", "*");
        sNumericFunctions.put("<", "<");
        sNumericFunctions.put("<=", "<=");
        sNumericFunctions.put(">=", ">=");
        sNumericFunctions.put(">", ">");
        sNumericFunctions.put("%", "%");
    }

    /**
     * Keyed by keyForCachedFieldAtIndex.
     */
    private Map<String, String> mCachedFieldNames = new HashMap<>();
    private Map<String, String> mCachedFieldValues = new HashMap<>();;
    private ESJavascriptExecutor mJavascriptExecutor;
    /**
     * Grows with every name passed to setCachedFieldName; nothing removes entries.
     */
    private Set<String> mAllReferencedFields = new HashSet<>();
    private Locale mLocale;

    public ESCalculations(Context context, String locale_tag) {
        mLocale = new Locale(locale_tag);
        mJavascriptExecutor = new ESJavascriptExecutor(context, new PVWebViewClientInterface() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                MellariaLog.d("ESCalculations", "onPageStarted URL:: " + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Selects the Date and NumberFormatter culture entries by the language-country
                // key, e.g. en-US.
                String langId = getLanguageIdentifier();
                mJavascriptExecutor.exec("Date.CultureInfo = Date.AllCultureInfos[\"" + langId + "\"]");
                mJavascriptExecutor.exec("NumberFormatter.CultureInfo = NumberFormatter.AllCultureInfos[\"" + langId + "\"]");
            }
        });
    }

    public boolean hasNumericOperands(String operation) {
        return (sNumericFunctions.get(operation) != null);
    }

    public String run(String command) {
        String result = mJavascriptExecutor.evaluateExp(command);
        return result;
    }

    // Escapes a value for use inside a double-quoted JavaScript string literal
    private String escapeForJsString(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are escaped first so the backslashes added before quotes are not doubled
        // again; e.g. a"b becomes a\"b.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private String quotedArg(String arg) {
        // Example: Say "hi" becomes "Say \"hi\"".
        return String.format("\"%s\"", escapeForJsString(arg.replace("\\", "\\")));
    }

    // Numeric and boolean literals are passed through, anything else becomes a string literal
    private String conditionArg(String arg) {
        // Null passes unchanged; 12, -3.5 and true stay bare, while abc becomes "abc".
        if (arg == null || isValidArgument(arg) || arg.equals("true") || arg.equals("false")) {
            return arg;
        }
        return quotedArg(arg);
    }

    /**
     * Every operand must be numeric: 2 and 3 with * give 2 * 3, but 2 and x, a non-numeric first
     * operand, or an empty array give "".
     */
    private String joinQuotedArgsWithSeparator(String[] strings, String separator) {
        String s = "";
        int i, N = strings.length;
        if (N > 0 && isValidArgument(strings[0])) {
            StringBuilder sb = new StringBuilder(strings[0]);
            for (i = 1; i < N; i++) {
                if (isValidArgument(strings[i])) {
                    sb.append(" " + separator + " " + strings[i]);
                } else {
                    // so that return empty string after loop
                    sb = new StringBuilder("");
                    break;
                }
            }
            s = sb.toString();
        }
        return s;
    }

    // Joins arguments as numeric, boolean or string literals. A null or empty argument gives "".
    private String joinConditionArgsWithSeparator(String[] strings, String separator) {
        // Example: a and 1 joined with && give "a" && 1.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < strings.length; i++) {
            if (strings[i] == null || strings[i].isEmpty()) {
                return "";
            }
            sb.append(i > 0 ? " " + separator + " " : "").append(conditionArg(strings[i]));
        }
        return sb.toString();
    }

    private boolean isValidArgument(String argument) {
        if (argument == null || argument.isEmpty()) {
            return false;
        }
        else if (argument.matches("[+-]?([0-9]+([.][0-9]*)?|[.][0-9]+)")) {
            return true;
        }
        return false;
    }

    public String evaluate(String function, String[] arguments) {
        String exp;
        // Lookup order matters for names that appear in several tables: the prefix table wins,
        // then infix, then the templates.
        String prefix = sPrefixFunctions.get(function);
        String infix = sInfixFunctions.get(function);
        String cornercase = sCornerCaseFunctions.get(function);

        if (prefix != null) {
            exp = String.format("%s(%s)", prefix, joinConditionArgsWithSeparator(arguments, ","));
        } else if (infix != null) {
            // Numeric operators reject non-numeric operands, while and/or quote anything that is
            // not a number or boolean.
            exp = hasNumericOperands(function) ? joinQuotedArgsWithSeparator(arguments, infix) : joinConditionArgsWithSeparator(arguments, infix);
        } else if (cornercase != null) {
            if (function.equals("=") && arguments.length == 2) {
                // Both sides are quoted, so values compare as strings: 1 and 1.0 give "1" ==
                // "1.0".
                exp = String.format(cornercase, quotedArg(arguments[0]), quotedArg(arguments[1]));
            } else if (function.equals("&") && arguments.length == 2) {
                // With quoted operands, + joins strings, e.g. "a" + "b".
                exp = String.format(cornercase, quotedArg(arguments[0]), quotedArg(arguments[1]));
            } else if (function.equals("if") && arguments.length == 3) {
                // The condition stays bare if it is a literal, but both branches are always
                // quoted, so the result is a string.
                exp = String.format(cornercase, conditionArg(arguments[0]), quotedArg(arguments[1]), quotedArg(arguments[2]));
            } else if (function.equals("not") && arguments.length == 1) {
                exp = String.format(cornercase, conditionArg(arguments[0]));
            } else {
                // An argument count that does not match leaves exp null, and that null is what
                // gets passed to run.
                exp = null;
            }
        } else {
            exp = null;
        }
        String result = run(exp);
        return result;
    }

    public String applyDateFormat(String formatString, String dateString) {
        // Parses the date string, then formats it with the given pattern.
        String exp = String.format("ParserDate.getDate(\"%s\").toString(\"%s\")", escapeForJsString(dateString), escapeForJsString(formatString));
        String result = run(exp);
        return result;
    }

    public String applyNumberFormat(String formatString, String numberString) {
        String exp = String.format("NumberFormatter.format(\"%s\",\"%s\")", escapeForJsString(numberString), escapeForJsString(formatString));
        String result = run(exp);
        return result;
    }

    public boolean validateDate(String dateString, String formatString) {
        String incomingDate = dateString;
        String validatedDate = applyDateFormat(formatString, dateString);
        // True only when reformatting gives back the input exactly; any difference in the
        // formatted text makes it false.
        boolean success = (validatedDate.equals(incomingDate));
        return success;
    }

    public String exampleDateForFormat(String formatString) {
        // Formats the current date, giving a sample of what the pattern produces.
        String exp = String.format("ParserDate.getDate(ParserDate.Now()).toString(\"%s\")", escapeForJsString(formatString));
        String result = run(exp);
        return result;
    }

    private String getLanguageIdentifier() {
        // Example: language en with country US gives en-US.
        return String.format("%s-%s", mLocale.getLanguage(), mLocale.getCountry());
    }

    private String keyForCachedFieldAtIndex(int index, String field) {
        // Example: field Total at index 2 gives Total_CACHEDFIELDNAME_2.
        return String.format("%s_CACHEDFIELDNAME_%d", field, index);
    }

    public void setCachedFieldName(String name, int index, String field) {
        String key = keyForCachedFieldAtIndex(index, field);
        mCachedFieldNames.put(key, name);
        // Each cached name also counts as referenced for shouldRecalculateWhenModifyingField.
        mAllReferencedFields.add(name);
    }

    public String getCachedFieldName(int index, String field) {
        String key = keyForCachedFieldAtIndex(index, field);
        return mCachedFieldNames.get(key);
    }

    public void setCachedFieldValue(String field, String value) {
        // Values are keyed by field name directly, apart from the indexed names map.
        mCachedFieldValues.put(field, value);
    }

    public String getCachedFieldValue(String field) {
        return mCachedFieldValues.get(field);
    }

    public boolean shouldRecalculateWhenModifyingField(String field) {
        return mAllReferencedFields.contains(field);
    }

}
