package ru.weldera.var;

import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.weldera.util.FileProperties;
import ru.weldera.util.StringBufferE;
import ru.weldera.var.pub.IVar;
import ru.weldera.var.pub.ReplaceType;

/**
 * Var class that provides manage and template processing routine for its value and its childs.
 * @param <Value> is a type of value
 * @see #ApplyType
 * @see #applyValues(String)
 * @see #applyValues(String, String, String)
 */
public class Var<Value> implements IVar<Value> {

    // Name of var (is case insensitive)
    private String myVarName; 

    // Holder of parent var (null for top-vars)
    private IVar   myParent = null;

    // Value of var (can be most of types, but null either)
    private Value  myValue = null;

    // Collection of child vars keyed by var name
    private HashMap <String, IVar>  myVariables = new HashMap<String, IVar>();

    // Pattern of var name
    private String myPattern = "";

    // Left separator for var templates
    private String myLeftVarSep = "{";

    // Right separator for var templates
    private String myRightVarSep = "}";
    
    // Replacement rule for var occurence
    private ReplaceType myReplaceType = ReplaceType.ReplaceAll; 
    
    // Quotes value
    private String myQuotes = "\"";
    
    // Quotes values by default
    private boolean myQuotedValues = false;

    // True if null values are replaced by empty strings
    private boolean mySuppressNulls = true;
    
    // Modifiers RegExp
    private String myModRegExp = "[\\w\\d,\\(\\)/\\$\\.\\p{Punct}\\*]*";
    
    // Keywords translation used to modifiers routine
    private String [][] myTrnWords = new String[][] {
            {"\\comma", ","}, 
            {"\\space", " "},
            {"\\lpar", "("}, 
            {"\\rpar", ")"}, 
            {"\\lbr", "{"}, 
            {"\\rbr", "}"}, 
            {"\\sharp", "#"},
            {"\\group", "$"},
            {"\\\\", "\\"},
        };
    
    // Temporary suspend var apply process
    private boolean mySuspendApply = false;
    
    /**
     * Types of var apply. 
     * <p>Apply without using the parent includes replacement of only 
     * those <u>var patterns that are contained in this and its 
     * child vars</u>.
     * <ul>
     *   <li><b>Type1</b> - apply all the child patterns first, 
     *   then apply this var's pattern;</li> 
     *   <li><b>Type2</b> - apply this's patterns;</li>
     *   <li><b>Type3</b> - "inside-pattern" search;</li>
     *   <li><b>Type4</b> - "line-by-line" search for patterns.</li> 
     * </ul>
     */
    public static enum ApplyType { Type1, Type2, Type3, Type4 };
    
    // Apply type
    private ApplyType myApplyType = ApplyType.Type4;
    
    // True if trace mode is on.
    private boolean myTrace = false;
    
    // Trace will go here
    private PrintStream myTraceStream = null;
    
    // List of var regular expression patterns and var references.
    private ArrayList<VarPattern> myPatterns = null;

    // List of var regular templates and var references.
    private ArrayList<VarPattern> myPreparedPatterns = null;
    
    // Map of VarPattern use full names (prompts) as keys.
    private HashMap<String, VarPattern> myPatternsByName = null;
    
    // True if extended comments is available
    private boolean myUseComments = false;
    
    // Prifix for extended comments
    private String  myCommentPrefix = "#";

    
    /**
     * Detaches childs and clears pattern caches.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        detachChilds();
        myPatterns.clear();
        myPatternsByName.clear();
        myPreparedPatterns.clear();
    }

    /**
     * Holder of var modifier token.
     * <ul>
     * <li>name - modifier name (single character).</li>
     * <li>args - array of holder arguments.</li>
     * </ul>
     */
    private class ModToken {
        public char   name;
        public ArrayList<String> args;
        public ModToken() { 
            name = ' ';
            args = new ArrayList<String>();
        }        
    }
    
    /**
     * Constructor with initialization of var name and value.
     * @param rootName var name used to search in scanned text
     * @param value    var value
     */
    public Var(String rootName, Value value) {
        super();
        setVarName(rootName);
        setValue(value);
    }
    
    /**
     * Constructor with initialization var name. Var value set to null.
     * @param rootName var name used to search in scanned text. This constructor
     * may be useful to accumulate "apply" exclusions, when other vas apply
     * will execute wihout using this var (see {@linkplain IVar#suspendApply()} 
     * and {@linkplain Var#setSuspendApply(boolean)})
     */
    public Var(String rootName) {
        super();
        setVarName(rootName);
    }
    
    /**
     * Constructor without parameters. Var name and var value set to null.
     * <p>Be careful using this constructor, because it is needed
     * to set relief pattern for variable: only name pattern, that is default,
     * will lead to undesired result. But this constructor may be very
     * useful when it is used as root container for childs. I case 
     * you use this var <b>in root holder of other vars</b>, other 
     * parameters may be missed!</p>
     */
    public Var() {
        super();
    }

    /**
     * Get pattern of this var - RegExp used for replacement. This pattern 
     * is used only for this var, not for it's childs.
     * @see #setPattern(String)
     * @return RegExp string
     */
    public String getPattern() {
        return myPattern;
    }

    /**
     * Sets the pattern of this var - RegExp used for replacement. This pattern
     * is the name if this var followed by [.pattern], where 'pattern' is this-only
     * regexp. For further information about regexp see {@link Pattern}.
     * @param pattern  RegExp pattern of this var without name
     * @see  #getPattern()
     */
    public void setPattern(String pattern) {
        // The pattern is compiled in COMMENTS mode, so whitespace and '#' in it need escaping to
        // be matched literally.
        this.myPattern = pattern==null?"":pattern.trim();
        refreshPatterns();
    }

    /**
     * Construct var relieved pattern: <i>[VarName][.[varpattern]]</i>.
     * @return relieved pattern.
     */
    private String createVarPattern() {
        // The name is quoted with \Q..\E and matched case-insensitively. The own pattern is an
        // optional ".suffix". For example, name "DB" with pattern "\w+" gives "(?i:\QDB\E)(?:\.
        // (?:\w+))?", which matches "db" and "DB.host". With an empty name, the pattern alone is
        // used.
        String pattern = getVarName().length()==0 ? "" : 
            ("(?i:\\Q"+getVarName()+"\\E)");
        if ( getPattern().length() > 0 ) {
            if ( pattern.length()==0 ) {
                pattern = getPattern();
            }
            else {
                pattern += "" + 
                    "(?:\\." +
                    "  (?:" +getPattern()+")" +
                    ")?";
            }
        }
        return pattern;
    }

    /**
     * Compile regular expression to use with matcher.
     * @param regexp regular expression patter to compile
     * @return      compiled pattern
     */
    protected Pattern compile(String regexp) {
        // COMMENTS mode ignores unescaped whitespace and treats an unescaped '#' as the start of a
        // comment. This applies to user patterns too, and it is why the padding spaces in built
        // regexps are harmless.
        return Pattern.compile(regexp, Pattern.COMMENTS);
    }
    
    /**
     * Create matcher for string for var regular expression.
     * @param regexp regular expression to compile matcher
     * @param text   scanned string
     * @return created matcher instance
     * @see Matcher
     */
    protected Matcher matcher(String regexp, String text) {
        return compile(regexp).matcher(text);
    }

    /**
     * Create matcher for some regular expression, being
     * supplied by this var name. This method generates
     * template for matcher like [this varname].[text template] 
     * @param pattern text template of regular expression
     * @param varName scanned string
     * @return created matcher 
     * @see #matcher(String, String)
     */
    protected Matcher varNameMatcher(String pattern, String varName) {
        // The var name is inserted unquoted, so its characters keep their regex meaning. The
        // result is anchored at the end of the string.
        return matcher(
                getVarName()+"\\.(?:"+pattern+")$", varName 
        );
    }
    
    /**
     * Add child var to this holder.
     * @param var holder of child var
     * @return added holder
     */
    public IVar addChild(IVar var) {
        // Change child var name (if enclosing var)
        if ( this.getVarName().length()>0 ) {
            // Only the child itself gets the parent's prefix. For example, parent "DB" and child
            // "host" give "DB.host". The child's own children keep the names they already had.
            var.setVarName( this.getVarName()+"."+var.getVarName() );
        }
        var.setParent(this);
        
        // Change child var modifiers regular expression
        var.setModRegExp( getModRegExp() );
        
        // Add the var to childs
        if ( var.getVarName().length()>0 ) {
            myVariables.put(var.getVarName(), var);
        } else {
            // Unnamed children get a hash-based key so they do not overwrite each other under "".
            // A named child replaces any earlier child with the same full name.
            myVariables.put("hash#"+var.hashCode(), var);
        }
        
        // An empty cache is rebuilt in full. Otherwise the child's patterns are appended and every
        // ancestor's cache is reset.
        if ( myPatterns==null || myPatterns.size()==0 ) {
            refreshPatterns();
        } else {
            myPatterns.addAll(var.getPatterns());
            if ( getParent()!=null ) {
                // Parent patterns have become incorrect
                getParent().resetPatterns();
            }
        }
        // Prepared patterns have become incorrect
        myPreparedPatterns = null;
        return var;
    }

    /**
     * Disconnect all the child vars.
     * @see #getChilds()
     */
    public void detachChilds() {
        for ( IVar v:myVariables.values() ) {
            v.setParent(null);
        }
        // The map is replaced rather than cleared, so a collection taken earlier from getChilds
        // still shows the old children.
        myVariables = new HashMap<String, IVar>();
        refreshPatterns();
    }
    
    /**
     * Get enumeration of child vars.
     * @return enumeration of child IVar's
     * @see IVar
     */
    public Collection<IVar> getChilds() {
        // This is a live view of the child map and changes as children are added.
        return myVariables.values();
    }

    /**
     * Get name of current var.
     * @return var name
     */
    public String getVarName() {
        return myVarName;
    }

    /**
     * Set name of current var.
     * @param name name of variable
     */
    public void setVarName(String name) {
        // Surrounding whitespace is removed, and a null name throws NullPointerException.
        this.myVarName = name.trim();
    }

    /**
     * Get parent of var (returns null for top-vars).
     * @return   holder of parent var
     * @see      #getTopParent()
     */
    public IVar getParent() {
        return myParent;
    }

    /**
     * Set parent holder to this var.
     * @param parent holder of parent var
     */
    public void setParent(IVar parent) {
        this.myParent = parent;
    }

    /**
     * Get top-parent for this var (returns null for top-vars).
     * @return holder of top-parent var
     * @see    #getParent()
     */
    public IVar getTopParent() {
        IVar p = getParent();
        if ( p == null ) {
            return null;
        }
        // A top var returns null, not itself. Only vars below a parent get a result.
        if ( p.getParent()==null ) {
            return p;
        } else {
            return p.getTopParent();
        }
    }
    
    /**
     * Get string array of this var value. For one-valued vars 
     * put the only value into an array. For multi-valued vars 
     * form list of values
     * @return array of string values
     */
    public String[] getValues() {
        Value v = getValue();
        // A null value with null suppression gives a quoted empty string. Without suppression, the
        // array holds null.
        if ( v == null && isSuppressNulls() ) {
            return new String[] { quote("") };
        } else {
            return new String[]{ v==null?null:quote(v.toString()) };
        }
    }

    /**
     * Get object am this var value.
     * @return object as this var value
     */
    public Value getValue() {
        return myValue;
    }

    /**
     * Get string value of this var;
     * @return Text value of this var.
     * @see #getValue()
     */
    public String getStringValue() {
        // A null value is rendered as the text "null", whatever the suppression setting.
        return getValue()==null?"null":getValue().toString();
    }
    
    /**
     * Set value for this var
     * @param value new value as object
     */
    public void setValue(Value value) {
        this.myValue = value;
    }

    /**
     * Get string array of desired var (<b>searches in 
     * 'child' holder only, never returns parent var's values</b>).
     * @param varName name of desired var
     * @return        values of var as strings or {"N/A"}, if such var was not found
     * @see #getValues()
     */
    public String[] getValues(String varName) {
        // The trimmed name is compared case-insensitively with the full, prefixed name of this
        // var.
        if ( varName.trim().equalsIgnoreCase(myVarName) ) {
            return getValues();
        } 
        for (IVar c:getChilds()) {
            String [] values = c.getValues(varName);
            // A child that does not hold the name answers {"N/A"}; the search goes on
            if ( values != null && !(values.length==1 && "N/A".equals(values[0])) ) {
                return values;
            }
        } 
        return new String[] {"N/A"};
    }

    /**
     * Get all var patterns of this var and it's child list 
     * (<b>doesn't link to parents of this var</b>).
     * @return list of var patterns including childs
     * @see VarPattern
     */
    public Collection<? extends VarPattern> getPatterns() {
       if ( myPatterns == null || myPatterns.size()==0 ) {
           refreshPatterns();
       }
       return myPatterns;
    }
    
    /**
     * Refresh var regular patterns of this var and its childs.
     * Apply when childs are detached or added.
     * @see #getPatterns()
     */
    public Collection<? extends VarPattern> refreshPatterns() {
        ArrayList<VarPattern> allPatterns = new ArrayList<VarPattern>();   
        // This var's own pattern always comes first, ahead of its children's; preparePatterns
        // keeps this order, and applyOwnValues depends on it when it takes element 0.
        allPatterns.add(new VarPattern( createVarPattern(), this ));
        // Children come in HashMap iteration order, which is unspecified, so the relative order of
        // child patterns can change as children are added.
        for ( IVar var:getChilds() ) {
            allPatterns.addAll(var.refreshPatterns());
        }
        // Assign only after the child loop: each child's refreshPatterns calls resetPatterns on
        // this var, which sets myPatterns to null, so an earlier assignment would be wiped.
        myPatterns = allPatterns;
        myPreparedPatterns = null;
        // Parent patterns have become incorrect
        if ( getParent()!=null ) {
            getParent().resetPatterns();
        }
        return allPatterns;
    }

    /**
     * Reset patterns for current var.
     */
    @Override
    public void resetPatterns() {
        myPatterns = null;
        myPreparedPatterns = null;
        // Parent patterns have become incorrect
        if ( getParent()!=null ) {
            getParent().resetPatterns();
        }
    }

    /**
     * Apply all the patterns of this var and its childs to scanned string
     * using current apply type.
     * @param text            scanned string where tokens will be searched
     * @param leftSeparator   prefix of a token
     * @param rightSeparator  postfix of a token
     * @return string, scanned for tokens
     */
    public String applyValues(String text, 
        String leftSeparator, String rightSeparator) 
    {
        switch ( getApplyType() ) {
            case Type1 :
                return applyValuesType1(text, leftSeparator, rightSeparator);
            case Type2 :
                return applyValuesType2(text, leftSeparator, rightSeparator);
            case Type3 :
                return applyValuesType3(text, leftSeparator, rightSeparator);
            case Type4 :
                return applyValuesType4(text, leftSeparator, rightSeparator);
            default :
                return text;
        }
    }
    
    /* Apply own values of given var and join resulting rows into text */
    public String applyOwnValuesT(
            IVar var, 
            String text, String leftSeparator, String rightSeparator) 
    {
        StringBufferE buf = new StringBufferE("","\n");
        for (String s:var.applyOwnValues(text, 
            leftSeparator, rightSeparator)) {
            buf.append(s);
        }
        return buf.toString();
    }    

    /**
     * Analyse patterns only from this layer (myVariables)
     * @param text            scanned string where tokens will be searched
     * @param leftSeparator   prefix of a token
     * @param rightSeparator  postfix of a token
     * @return Array of resulting strings. Text become splited by token values. If no
     * splitting is needed, the one string containig scanned text will be returned.
     */
    public String[] applyOwnValues(
            String text, String leftSeparator, String rightSeparator) {
        
        // Quick exit if no tokens presence
        if ( 
                text.indexOf(getLeftVarSep(), 0)==-1 ||
                text.indexOf(getRightVarSep(),0)==-1 ) 
        {
            // The quick check uses this var's own separators, not the arguments.
            return new String[] {text};
        }
        if ( suspendApply() ) {
            return new String[] {text};
        }
        // This is this var's own pattern whenever its pattern is non-empty, because it comes first
        // in the list. With no prepared patterns, get(0) throws IndexOutOfBoundsException.
        Pattern p = preparePatterns().get(0).getPattern();
        // Splitted text
        ArrayList<String> txtTab = new ArrayList<String>(); 
        txtTab.add(text);
        for (int row=0; row<txtTab.size(); row++) {
            
            // Take row for parsing (from txtTab -- it is needed because 
            // of row count change in loop)
            String newText = txtTab.get(row);
            
            // Continue repeating analysis until all var-occurences replace
            // with appropriate values
            boolean replaced;
            StringBufferE target = new StringBufferE("","\n");
            do {
                replaced = false;
                if ( p!=null ) {
                    // Split patterns' content by text lines
                    String [] source = newText.split("\n");
                    target.clear();
                    for (String s:source) {
                        // Append the matcher for required pattern
                        Matcher m = p.matcher(s);   
                        if ( m.find() ) {
                            // Group 3 contains scanned var name
                            String varName = m.group(3);
                            ArrayList<ModToken> modList = new ArrayList<ModToken>();
                            String modStr = tokenizeModifiers(m.group(2), modList);
                            if ( modStr.length()>0 ) {
                                modStr += "#";
                            }
                            String template = modStr+varName;
                            
                            // The 'q' and 'n' modifiers switch this var's flags only for the value
                            // lookup and restore them right after, so one token's modifiers do not
                            // leak into the next.
                            boolean mandatoryQuotes = contains(modList, 'q');
                            boolean savedQMode = isQuotedValues();
                            boolean suppressNulls = contains(modList, 'n');
                            boolean savedSMode = isSuppressNulls();
                            // Some token have just found so that text could 
                            // be changed
                            replaced = true;
                            
                            // Through quick modidier use mandatory quotes values
                            // and save the used value of quoted mode
                            if ( mandatoryQuotes ) {
                                setQuotedValues(true);
                            }
                            
                            if ( suppressNulls ) {
                                setSuppressNulls(true);
                            }
                            
                            String[] value = getValues(varName);
                            
                            if ( suppressNulls ) {
                                setSuppressNulls(savedSMode);
                            }
                            
                            // Through quick modidier use mandatory quotes values
                            // and restord the used value of quoted mode
                            if ( mandatoryQuotes ) {
                                setQuotedValues(savedQMode);
                            }
                            // A missing value becomes a single empty string, so the row is kept
                            // with the token removed.
                            if ( value==null || value.length==0 ) {
                                value = new String[] {""};
                            } 
                            txtTab.remove(row);
                            int r = row;
                            for ( String v:value ) {
                                 
                                String str = replace(newText,
                                    "\\Q"+leftSeparator+template+rightSeparator+"\\E", 
                                        v, modList);
                                if ( r>= txtTab.size() ) {
                                    txtTab.add(str);
                                } else {
                                    txtTab.add(r, str);
                                }
                                r++;
                            }
                            // Later lines of the row are replaced in the row as it is now
                            newText = txtTab.get(row);
                        }
                    }
                    newText = target.toString();
                }
            } while ( replaced );
        }
        return txtTab.toArray(new String[txtTab.size()]);
    }

    /**
     * Apply all the patterns of this var and its childs to scanned string.
     * @param text            scanned string where tokens will be searched
     * @param leftSeparator   prefix of a token
     * @param rightSeparator  postfix of a token
     * @return string, scanned for tokens
     */
    protected String applyValuesType2(
            String text, String leftSeparator, String rightSeparator) 
    {
        // Quick exit if no tokens presence
        if ( 
                text.indexOf(getLeftVarSep(), 0)==-1 ||
                text.indexOf(getRightVarSep(),0)==-1 ) 
        {
            return text;
        }
        
        String newText = text;
        // Passes repeat until one full pass leaves the text unchanged.
        do {
            text = newText;
            for ( VarPattern vp:preparePatterns() ) {
                if ( vp.find(newText) ) {
                    newText = applyOwnValuesT(
                        vp.getVar(), newText, leftSeparator, rightSeparator
                    );
                    // The method returns as soon as no separator remains in the text.
                    if ( 
                         newText.indexOf(getLeftVarSep(), 0)==-1 ||
                         newText.indexOf(getRightVarSep(),0)==-1 )
                    {
                        return newText;
                    }
                }
            }
        } while ( !newText.equals(text) ); 

        return newText;
    }

    /**
     * Apply all the patterns of this var and its childs to scanned string.
     * <p><i>There is an exception: application of full var name patterns 
     * not to just a line but to the whole text (may be bad to use with 
     * area prompts or if want to scan the text with broken lines) </i></p>
     * @param text            scanned string where tokens will be searched
     * @param leftSeparator   prefix of a token
     * @param rightSeparator  postfix of a token
     * @return string, scanned for tokens
     */
    protected String applyValuesType3(
            String text, String leftSeparator, String rightSeparator) 
    {
        // Quick exit if no tokens presence
        if ( 
                text.indexOf(getLeftVarSep(), 0)==-1 ||
                text.indexOf(getRightVarSep(),0)==-1 ) 
        {
            return text;
        }
        preparePatterns(); 
        String txt = text;
        Stack<Integer> left  = new Stack<Integer>();
        int  lp  = -1; 
        int  rp  = -1;
        while ( true ) {
            if ( rp==-1 ) {
                rp = txt.indexOf(getRightVarSep(), lp+1);
                if ( rp==-1 ) {
                    // No more tokens found; the text is ready for return
                    return txt;
                }
            }
            lp = txt.indexOf(getLeftVarSep(), lp+1);
            if ( lp==-1 && left.size()==0 ) {
                // No more tokens found; the text is ready for return
                return txt;
            }
            // The innermost open separator is closed either when no further left separator exists
            // or when the next one lies beyond the current right one. The substring offsets around
            // here assume one-character separators.
            if ( lp<0 || lp>=rp ) {
                if ( left.empty() ) {
                    // A right separator with no open one before it is skipped
                    lp = rp;
                    rp = -1;
                    continue;
                }
                // Reached close brace
                lp = left.pop();
                // All the text 
                String template = txt.substring(lp, rp+1); 
                // Desired value name; remove modifier prefix if it exists
                String name = txt.substring(lp+1,rp).trim().toUpperCase();
                int hp = name.indexOf("#");
                if ( hp>=0 ) {
                    name = name.substring(hp+1).trim();
                }
                VarPattern vp = myPatternsByName.get(name);
                // If the full name is unknown, trailing ".part" segments are dropped until a var
                // matches. For example, "DB.HOST.PORT" tries "DB.HOST" and then "DB".
                if ( vp==null && name.indexOf(".")>=0 ) {
                    hp  = name.length();
                    do {
                        hp = name.lastIndexOf(".", hp-1);
                        if ( hp==-1 ) {
                            break;
                        }
                        name = name.substring(0, hp);
                        vp = myPatternsByName.get(name);
                    } while ( vp==null );
                }
                if ( 
                        vp != null &&
                        vp.find(template) ) 
                {
                    // Here we save all the changes and start parsing 
                    // the text from scratch
                    String value = applyOwnValuesT(
                        vp.getVar(), template, getLeftVarSep(), getRightVarSep()
                    );
                    
                    // Macthing makes no effect; trying to find nearest
                    // containing tokens text
                    if ( !value.equals(template) ) {
                        // The template is spliced into the whole text. Scanning restarts from the
                        // enclosing open separator, so an outer template that now contains the
                        // value is examined again.
                        txt = txt.substring(0, lp)+value+txt.substring(rp+1);
                        lp  = left.size()>0 ? left.peek(): -1;
                    } else {
                        // An unchanged template is skipped by moving past its right separator.
                        lp = rp;
                    }
                    rp = -1;
                } else {
                    lp = rp;
                    rp = -1;
                }
            } else {
                // Open separators are stacked so nested templates resolve innermost first.
                left.push(lp);
            }
        }
    }
    
    /**
     * Get the state of compatibility with previous
     * applyValuesType4 (true means use comments ability).
     * @return true if comment string will be taken 
     *  in account when parsing source text
     */
    public boolean useComments() {
        return myUseComments;
    }
    
    /**
     * Change the state of compatibility with previous
     * applyValuesType4 (true means use comments ability).
     * @param useComments true if comment string will be taken 
     *  in account when parsing source text
     */
    public void useComments(boolean useComments) {
        myUseComments = useComments;
    }

    /**
     * Set prefix for comments to skip.
     * @param commentSeq string prefix of comment string to
     */
    public void setCommentPrefix(String commentSeq) {
        myCommentPrefix = commentSeq;
    }
    
    /**
     * Get comment prefix.
     * @see #setCommentPrefix(String)
     * @return string comment prefix
     */
    public String getCommentPrefix() {
        return myCommentPrefix;
    }
    
    /**
     * Check if text is commented (Commented means that text has 
     * comment prefix from the beginning).
     * @param row String text to check state
     * @return true if text is commented
     * @see #setCommentPrefix(String)
     */
    private boolean isCommented(String row) {
        // Only a prefix at column 0 counts; leading whitespace makes a line uncommented.
        return !useComments() ? false : 
            row.startsWith(getCommentPrefix());
    }
    
    /**
     * Apply all the patterns of this var and its childs to scanned string.
     * @param text            scanned string where tokens will be searched
     * @param leftSeparator   prefix of a token
     * @param rightSeparator  postfix of a token
     * @return string, scanned for tokens
     */
    protected String applyValuesType4(
            String text, String leftSeparator, String rightSeparator) 
    {
        // Quick exit if no tokens presence
        if ( 
                text.indexOf(getLeftVarSep(), 0)==-1 ||
                text.indexOf(getRightVarSep(),0)==-1 ) 
        {
            return text;
        }

        preparePatterns(); 

        ArrayList<String> txtTab = new ArrayList<String>(); 
        // String.split drops trailing empty lines. With comments on, commented lines are removed
        // from the output, not just left unprocessed.
        for ( String s:text.split("\n") ) {
            if ( !isCommented(s) ) {
                txtTab.add(s);
            }
        }
        
        for (int row=0; row<txtTab.size(); row++) {

            Stack<Integer> left  = new Stack<Integer>();
            int  lp  = -1; 
            int  rp  = -1;
            String  txt = txtTab.get(row);
            while ( true ) {
                String template = "";
                VarPattern vp = null;
                
                if ( rp==-1 ) {
                    rp = txt.indexOf(getRightVarSep(), lp+1);
                    if ( rp==-1 ) {
                        // No more tokens found in this line
                        break;
                    }
                }
                
                lp = txt.indexOf(getLeftVarSep(), lp+1);
                if ( lp==-1 && left.size()==0 ) {
                    // No more tokens found in this line
                    break;
                }
                // Same bracket matching as Type3, but confined to a single line.
                if ( lp<0 || lp>=rp ) {
                    // Reached close brace
                    try { 
                        // A right separator with no open one before it is reported on standard
                        // output and then skipped.
                        lp = left.pop();
                    } catch (EmptyStackException e) {
                        System.out.println(">>> Open brace not found for brace at pos "+rp+" in ["+txt+"].");
                        System.out.println(">>> The brace skipped.");
                        lp = -1;
                    }
                    
                    // The substring offsets below assume one-character separators.
                    if ( lp != -1 ) {
                        // All the text 
                        template = txt.substring(lp, rp+1); 
                        // Desired value name; remove modifier prefix if it exists
                        String name = txt.substring(lp+1,rp).trim().toUpperCase();
                        int hp = name.indexOf("#");
                        if ( hp>=0 ) {
                            name = name.substring(hp+1).trim();
                        }
                        vp = myPatternsByName.get(name);
                        // Unknown names fall back to shorter dotted prefixes, as in Type3.
                        if ( vp==null && name.indexOf(".")>=0 ) {
                            hp  = name.length();
                            do {
                                hp = name.lastIndexOf(".", hp-1);
                                if ( hp==-1 ) {
                                    break;
                                }
                                name = name.substring(0, hp);
                                vp = myPatternsByName.get(name);
                            } while ( vp==null );
                        }
                    }
                    if ( vp != null && vp.find(template) ) {
                        String[] value = vp.getVar().applyOwnValues(
                            template, getLeftVarSep(), getRightVarSep()
                        );
                        // Macthing makes no effect; trying to find nearest
                        // containing tokens text
                        if ( value.length==1 && value[0].equals(template) ) {
                            // If the own values returned exactly the template, the template is
                            // skipped by moving past its right separator.
                            lp = rp;
                        } else {
                            // Several values turn one row into several rows, each of the form
                            // prefix + value + suffix, inserted at this row's position. Scanning
                            // continues on the first of them, and the later ones are reached by
                            // the outer loop.
                            int r = row;
                            txtTab.remove(r);
                            String lStr = txt.substring(0, lp);
                            String rStr = txt.substring(rp+1); 
                            for ( String s:value ) {
                                txt = lStr + s + rStr;
                                if ( r<txtTab.size() ) {
                                    txtTab.add(r, txt);
                                } else {
                                    txtTab.add(txt);
                                }
                                r++;
                            }
                            txt = txtTab.get(row);
                            // Scanning resumes at the enclosing open separator, so an outer
                            // template is re-checked after the inner one is replaced.
                            lp  = left.size()>0 ? left.peek(): -1;
                        }
                    } else {
                        lp = rp;
                    }
                    rp = -1;
                } else {
                    left.push(lp);
                }
            }
        }
        // Build resulting string from found lines of text
        StringBufferE buf = new StringBufferE("", "\n");
        for ( String s:txtTab ) {
            buf.append(s);
        }
        return buf.toString();
    }

    /**
     * Prepare patterns for using: builds template patterns and
     * the map of patterns keyed by upper-cased var name.
     * @return prepared templates list
     */
    private ArrayList<? extends VarPattern> preparePatterns() {
        if ( myPatterns == null || myPatterns.size()==0 ) 
            refreshPatterns();
        // The cache is rebuilt only when it is null or empty; addChild, refreshPatterns and
        // resetPatterns clear it.
        if ( myPreparedPatterns == null || myPreparedPatterns.size()==0 ) {
            myPreparedPatterns = new ArrayList<VarPattern>();
            
            // Key of namePatterns is a full var name 
            myPatternsByName = new HashMap<String, VarPattern>();
            
            for (VarPattern vp:myPatterns) {
                String regexp = vp.getRegexp(); 
                // Vars whose name and pattern are both empty, such as a bare root container,
                // produce no prepared pattern.
                if ( regexp==null || regexp.length()==0 ) {
                    continue;
                }
                
                // Standard regexp of type [prefix][var pattern]
                regexp = "" +
                    "\\Q"+getLeftVarSep()+"\\E" +
                    "("+
                    "  (?-i:"+ // Modifiers are case-exactly
                    "    ("+getModRegExp()+")"+
                    "    \\#"+
                    "  )?"+
                    "  ("+regexp+")"+
                    ")" +
                    "\\Q"+getRightVarSep()+"\\E";
                
                // Groups of the prepared regexp: 1 is the whole inner text, 2 the modifiers before
                // '#', 3 the var part. For example, "{q#DB.host}" gives group 2 "q" and group 3
                // "DB.host". The '#' is escaped because COMMENTS mode would otherwise start a
                // comment there.
                myPreparedPatterns.add( new VarPattern(regexp, vp.getVar()) );
                // The lookup map holds the plain var pattern, not the prepared one, keyed by the
                // upper-cased full name. A second var with the same upper-cased name replaces the
                // first one in the map.
                myPatternsByName.put(vp.getVar().getVarName().toUpperCase(), vp); 
            }
        }
        return myPreparedPatterns;
    }
    
    /**
     * Apply all the patterns of this var and its childs to scanned string.
     * @param text            scanned string where tokens will be searched
     * @param leftSeparator   prefix of a token
     * @param rightSeparator  postfix of a token
     * @return string, scanned for tokens
     */
    protected String applyValuesType1(
        String text, String leftSeparator, String rightSeparator) 
    {
        // Quick exit if no tokens presence
        if ( 
                text.indexOf(getLeftVarSep(), 0)==-1 ||
                text.indexOf(getRightVarSep(),0)==-1 ) 
        {
            return text;
        }
        
        String newText = text;
        boolean replaced;
        StringBufferE target = new StringBufferE("", "\n");
        // Unlike Type2, Type3 and Type4, this regexp uses the separators passed in by the caller.
        String pattern = createVarPattern();
        Pattern p = null;
        if ( pattern.length() > 0 ) {
            p = Pattern.compile(
                "\\Q"+leftSeparator+"\\E" +
                "("+
                "  (?-i:"+ // Modifiers are case-exactly
                "    ("+getModRegExp()+")"+
                "    \\#"+
                "  )?"+
                "  ("+pattern+")"+
                ")" +
                "\\Q"+rightSeparator+"\\E",
                    Pattern.COMMENTS
            );
        }
        
        // Continue repeating analysis until all var-occurences replace
        // with appropriate values
        do {
            replaced = false;
            // Children apply first, each with its own apply type. The own pattern is then applied
            // to the result.
            for (IVar v:getChilds()) {
                String t = v.applyValues(newText, leftSeparator, rightSeparator);
                replaced |= !newText.equals(t);
                newText = t;
            }
            
            if ( p!=null ) {
                // Eventually create resulting text, where 'newText'
                // contains result of child search and 'target' collects 
                // the result of own search
                
                // Split patterns' content by text lines
                String [] source = newText.split("\n");
                target.clear();
                for (String s:source) {
                    // Append the matcher for required pattern
                    Matcher m = p.matcher(s);   
                    // Only the first match per line is handled in a pass. replace() removes every
                    // literal occurrence of that exact token, and other tokens wait for later
                    // passes.
                    if ( m.find() ) {
                        // Group 3 contains scanned var name
                        String varName = m.group(3);
                        ArrayList<ModToken> modList = new ArrayList<ModToken>();
                        String modStr = tokenizeModifiers(m.group(2), modList);
                        if ( modStr.length()>0 ) {
                            modStr += "#";
                        }
                        String template = modStr+varName;
                        boolean mandatoryQuotes = contains(modList, 'q');
                        boolean savedQMode = isQuotedValues();
                        boolean suppressNulls = contains(modList, 'n');
                        boolean savedSMode = isSuppressNulls();
                        // Some token have just found so that text could 
                        // be changed
                        replaced = true;
                        
                        // Through quick modidier use mandatory quotes values
                        // and save the used value of quoted mode
                        if ( mandatoryQuotes ) {
                            setQuotedValues(true);
                        }
                        
                        if ( suppressNulls ) {
                            setSuppressNulls(true);
                        }
                        
                        String[] value = getValues(varName);
                        
                        if ( suppressNulls ) {
                            setSuppressNulls(savedSMode);
                        }
                        
                        // Through quick modidier use mandatory quotes values
                        // and restord the used value of quoted mode
                        if ( mandatoryQuotes ) {
                            setQuotedValues(savedQMode);
                        }
                        // With no value the token is removed. Several values produce one output
                        // line each, all copied from the same source line.
                        if ( value==null ) {
                            value = new String[] {};
                        } 
                        if ( value.length>0 ) {
                            for ( String v:value ) {
                                target.append(replace(s,
                                    "\\Q"+leftSeparator+template+rightSeparator+"\\E", 
                                        v, modList));
                            } 
                        } else {
                            // Absent values
                            target.append(replace(s,
                                    "\\Q"+leftSeparator+template+rightSeparator+"\\E", 
                                        "", modList));
                        }
                    } else {
                        // Copy unchanged text
                        target.append(s);
                    }
                }
                // Save result into text holder
                newText = target.toString();
            }
        } while ( replaced );
        return newText;
    }

    /**
     * Check that array has certain character.
     * @param modList modifier arrays built by {@link #tokenizeModifiers(String, ArrayList)}
     * @param modifier modifier character to check
     * @return true if modList contains modifier character
     */
    private boolean contains(ArrayList<ModToken> modList, char modifier) {
        for ( ModToken t:modList ) {
            if ( t.name == modifier ) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Tokenize modifier string to modifier sequence (tokens).
     * @param modifiers string containing token modifiers
     * @param tokens    array of tokens taken from modifier string
     * @return modifier string without modifier arguments
     */
    private String tokenizeModifiers(String modifiers, ArrayList<ModToken> tokens){
        ModToken token;
        if ( modifiers == null || 
                modifiers.trim().length()==0) 
        {
            return "";
        }
        String modStr = modifiers;
        // When a template is nested in the modifier text, only the part after the innermost
        // unclosed left separator is kept. Scanning goes right to left, counting right separators
        // up and left separators down.
        if ( modStr.indexOf(getLeftVarSep())>-1 ) {
            String ls = getLeftVarSep();
            String rs = getRightVarSep();
            int ll = ls.length();
            int rl = rs.length();
            if ( !ls.equalsIgnoreCase(rs) ) {
                int level = 0;
                for (int i=modStr.length()-1; i>=0; i--) {
                    // This stops the scan before a separator-length substring would start at a
                    // negative index.
                    if ( i<ll-1 || i<rl-1 ) {
                        break;
                    }
                    if ( rs.equalsIgnoreCase(modStr.substring(i-rl+1, i+1)) ) {
                        level++;
                    } else if ( ls.equalsIgnoreCase(modStr.substring(i-ll+1, i+1)) ) {
                        level--;
                    } 
                    if ( level < 0 ) {
                        modStr = modStr.substring(i+1);
                        break;
                    }
                }
            } else {
                // Get last separator (count of braces is not required)
                int i = modStr.lastIndexOf(ls);
                // With equal separators, the cut after lastIndexOf assumes a one-character
                // separator.
                modStr = modStr.substring(i+1);
            }
        }
        // Keywords are translated before parsing. Modifiers are read right to left, so tokens are
        // stored in reverse order. For example, "r(a,b)t" yields 't' first, then 'r' with args "a"
        // and "b". replace() applies them in that stored order.
        char[] mod = replaceModKeywords(modStr).toCharArray();
        for (int i = mod.length-1; i>=0; i--) {
            char m = mod[i];
            String args = "";
            // A ')' collects everything back to its matching '(' as the argument text, counting
            // nested pairs. The character just before '(' becomes the modifier name.
            if ( m==')' ) {
                for (int level=1, k = i-1; 
                    (k>=0) & (level>0); 
                    k--)
                {
                    if ( mod[k] == ')' ) {
                        level++;
                    } else if ( mod[k] == '(' ) {
                        level--;
                    } 
                    if ( !(mod[k]=='(' & level==0) ) {
                        args = mod[k]+args;
                    }
                    i--;
                }
                // An argument group with no name character before it ends parsing. Only the tokens
                // collected so far are kept.
                if ( i<=0 ) {
                    return modStr;
                }
                i--;
                m = mod[i];
            }
            token = new ModToken();
            tokens.add(token);
            token.name = m;
            if ( args.length()>0 ) {
                for (String p:args.split(",")) {
                    token.args.add(replaceModKeywords(p));
                }
            }
        }
        // The return value is the raw modifier text, untranslated and with its arguments. Callers
        // append '#' and the var name to rebuild the literal token found in the line.
        return modStr;
    }

    /**
     * Print debug text to standard output.
     * @param debugMode if true, text is printed
     * @param text      text to print
     */
    private void debug(boolean debugMode, String text) {
        if ( debugMode ) {
            System.out.println(text);
        }
    }
    
    /**
     * Replace string occurences in text by cutting off all the occurences of variable 
     * in text and adding value to the position of var occurence.
     * @param replaceWhere string text where occurences is being replaced
     * @param replaceFrom  string occurence of variable
     * @param replaceTo    desired 'variable' value to be placed into occurence position
     * @param modifiers    string modifiers of the token;
     * @return string object with changed tokens (now with strings inside, not tokens)
     */
    protected String replace(
            String replaceWhere, 
            String replaceFrom, String replaceTo, ArrayList<ModToken> modifiers) {
        
        boolean debug = contains(modifiers, 'd');
        
        // Modifiers run in list order, that is right to left as written in the token. Each one
        // transforms the result of the previous one.
        for ( ModToken t:modifiers ) {
            char m = t.name;
            
            debug(debug, "Modifier : "+m);
            debug(debug, "..apply to : " + replaceTo);
            
            switch ( m ) {
                case 'l' :
                case 'L' :
                    replaceTo = String.valueOf(replaceTo.length());
                    break;
                case 'q' :
                    // Quoted mode is switched by caller before values are taken
                    break;
                // 'Q' always wraps the value in the quote character. 'q' only switches quoted mode
                // while the caller fetches the values.
                case 'Q' :
                    replaceTo = quote(getQuotesValue(), replaceTo);
                    break;
                case 'd' :
                    break;
                case 'n' :
                case 'N' :
                    // Only a value that is "null" after trimming, in any case, is blanked.
                    if ( replaceTo.trim().equalsIgnoreCase("null") ) {
                        replaceTo = "";
                    }
                    break;
                case 't' :
                case 'T' :
                    replaceTo = replaceTo.trim();
                    break;
                case 'r' :
                case 'R' :
                    String p1 = t.args.size()>0 ? t.args.get(0) : "";
                    String p2 = t.args.size()>1 ? t.args.get(1) : "";
                    debug(debug, "..arg 1 :  " + p1);
                    debug(debug, "..arg 2 : " + p2);
                    try {
                        // Args are a regex and a replacement for String.replaceAll. Missing args
                        // default to empty. Only IndexOutOfBoundsException is caught here, and it
                        // leaves the value unchanged.
                        replaceTo = replaceTo.replaceAll(p1,p2);
                    } catch (IndexOutOfBoundsException e) {
                        // Unknown group reference in replacement; value is kept
                    }
                    break;
                default:
                    debug(debug, "** Unknown modifier");
            }
            debug(debug, "..result is : "+replaceTo);
        }
        
        try {
            String result    = "";
            int    start = 0;
            // Search pattern template -- characters begin
            
            Pattern p = Pattern.compile(replaceFrom);
            Matcher m = p.matcher(replaceWhere); 

            while ( start<=replaceWhere.length() && m.find(start) ) {
                result = result + replaceWhere.substring(start, m.start())+replaceTo;
                start = m.end();
                // ReplaceFirst stops after the first occurrence of the token in the line.
                // ReplaceAll handles every occurrence.
                if ( getReplaceType() == ReplaceType.ReplaceFirst ) {
                    break;
                }
            }
            if ( start <= replaceWhere.length() ) {
                result = result + replaceWhere.substring(start); 
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("*** Error: " + e.getMessage());
            System.out.println("*** +Method replace");
            System.out.println("*** +replaceWhere=" + replaceWhere ); 
            System.out.println("*** +replaceFrom=" + replaceFrom ); 
            System.out.println("*** +replaceTo=" + replaceTo );
            // On any failure the line is replaced by this error text, and the details go to
            // standard output.
            return "*** Error: " + e.getMessage();
        }
    }

    /**
     * Translate keywords to constants (words starting with "\"); 
     * for example, "\lpar" means open brace "(", "\rbr" means close brace "}"
     * etc.
     * @param text       scanned text where exists tokens
     * @return Translated string.
     */
    private String replaceModKeywords(String text) {
        String newText = text;
        if ( newText.indexOf('\\')>-1 ) {
            // The table order matters: the double backslash is translated last. For example,
            // "\\comma" is skipped in the comma pass because a backslash precedes it, and then
            // becomes the literal text "\comma".
            for (String[] trnWord : myTrnWords) {
                String from = trnWord[0];
                String to   = trnWord[1];

                int index = 0;
                while ( (index = newText.indexOf(from, index)) > -1 ) {
                    // A keyword preceded by a backslash is left as is, so a doubled backslash
                    // escapes the keyword.
                    if ( index!=0 && newText.charAt(index-1)=='\\' ) {
                        index += from.length();
                        continue;
                    }
                    newText = newText.substring(0, index) + to +
                        newText.substring(index+from.length());
                    // Scanning resumes after the inserted text, so a translation is never
                    // re-scanned within the same keyword pass.
                    index  += to.length();
                }
            }
        }
        return newText;
    }

    /**
     * Apply this values using this var's separators.
     * @param text            scanned string where tokens will be searched
     * @return string, scanned for tokens
     */
    public String applyValues (String text) {
        return applyValues(text, getLeftVarSep(), getRightVarSep());
    }

    /**
     * Apply this values to file and return resulted string.
     * @param fileName name of file to be scanned
     * @return string, scanned for tokens
     * @throws IOException if file was not found
     */
    public String applyValuesToFile (String fileName) throws IOException
    {
        LineNumberReader reader = new LineNumberReader (
            new FileReader(fileName)
        ); 
        String str;
        StringBufferE src = new StringBufferE("", "\n");
        // readLine strips line terminators, so lines are rejoined without the original line
        // endings.
        try ( reader ) {
            while ((str=reader.readLine()) != null ) {
                src.append(str);
            }
        }
        return applyValues( src.toString() );
    }

    /**
     * Apply text to top parent to achieve global table of patterns
     * @param text scanned text where exists tokens 
     * @param leftSeparator   prefix of a token
     * @param rightSeparator  postfix of a token
     * @return Translated string.
     */
    public String applyValuesFromTopParent(
            String text, String leftSeparator, String rightSeparator) {
        // A var without a parent returns the text unchanged.
        return getTopParent()==null ? text : 
            getTopParent().applyValues(text, leftSeparator, rightSeparator);
    }

    /**
     * Sets left separator for template replacement.
     * @param leftVarSep variable left separator
     */
    public void setLeftVarSep(String leftVarSep) {
        this.myLeftVarSep = leftVarSep;
    }

    /**
     * Obtains left separator for template replacement.
     * @return variable left separator
     */
    public String getLeftVarSep() {
        return myLeftVarSep;
    }

    /**
     * Obtains the right var separator.
     * @return string variable right separator
     */
    public String getRightVarSep() {
        return myRightVarSep;
    }

    /**
     * Sets right separator for template replacement.
     * @param rightVarSep variable right separator
     */
    public void setRightVarSep(String rightVarSep) {
        this.myRightVarSep = rightVarSep;
    }

    /**
     * Obtains replace type.
     * See values for ReplaceType. 
     * @return current replacement type
     * @see    ReplaceType
     * @see    #setReplaceType(ReplaceType)
     */
    public ReplaceType getReplaceType() {
        return myReplaceType;
    }
    
    /**
     * Sets replacement type for all the var tree.
     * See values for ReplaceType. 
     * @param replaceType replacement type
     * @see   #getReplaceType()
     * @see   ReplaceType
     */
    public void setReplaceType(ReplaceType replaceType) {
        this.myReplaceType = replaceType;
        // This reaches only current children. Children added later keep their own replace type.
        for (IVar v:getChilds()) {
            v.setReplaceType(replaceType);
        }
    }

    /**
     * Search the first var with desired name o current var tree.
     * @param name name of var that is needed ti find
     * @return reference for first found var or null if such var not found
     * @see    #getChilds()
     */
    public IVar findFirstVarByName(String name)
    {
        IVar v;
        // The lookup is exact and case-sensitive on the full, prefixed name.
        v = myVariables.get(name);
        if ( v != null )
          return v;
        for (IVar child:getChilds()) {
            v = child.findFirstVarByName(name);
            if ( v != null ) {
                return v;
            }
        }
        return null;
    }
    
    /**
     * Get value for quotes 
     * @return one-character string to use as qoutes value
     */
    public String getQuotesValue() {
        return myQuotes;
    }
    
    /**
     * Get quotes value defined by {@link #getQuotesValue()} when 
     * quoted values mode is on.
     * @return Quotes value or empty string if quoteValue is false
     */
    public String getQuotes() {
        // Quote characters are applied only while quoted mode is on. quote(String) inherits this
        // rule.
        return isQuotedValues() ? myQuotes : "";
    }
    
    /**
     * Set one-character string to use as qoutes value.
     * @param quotes one-character string to use as qoutes value
     */
    public void setQuotes(String quotes) {
        // A null quote is stored as an empty string, which disables quoting. Later children are
        // not updated.
        myQuotes = quotes==null?"" : quotes;
        for ( IVar v:getChilds() ) {
            v.setQuotes(quotes);
        }
    }
    
    /**
     * True if quoted values mode is on.
     * @return true if quite values in quotes
     */
    public boolean isQuotedValues() {
        return myQuotedValues;
    }
    
    /**
     * Set the mode of quotes usage when apply values.
     * Default value is false.
     * @param quotedValues if true, values are placed in quotes
     */
    public void setQuotedValues(boolean quotedValues) {
        myQuotedValues = quotedValues;
    }
    
    /**
     * Place value in quotes provided by {@link #getQuotes()}.
     * @param text text string to quote
     * @return quoted string
     * @see #getQuotes()
     * @see #getQuotesValue()
     */
    protected String quote(String text) {
        return getQuotes()+text+getQuotes();
    }

    /**
     * Place value in quotes provided by {@link #getQuotes()}.
     * @param value integer value to quote as string
     * @return quoted integer
     * @see #getQuotes()
     * @see #getQuotesValue()
     */
    protected String quote(int value) {
        return getQuotes()+value+getQuotes();
    }
    
    /**
     * Place text value in quotes specified in quotes value.
     * @param quotes quotes value (empty means no quotes)
     * @param text text string to quote
     * @return quoted string
     */
    protected String quote(String quotes, String text) {
        return quotes+text+quotes;
    }
    
    /**
     * Place integer value in quotes specified in quotes value.
     * @param quote quotes value (empty means no quotes)
     * @param value integer value to quote as string
     * @return quoted string
     */
    protected String quote(String quote, int value) {
        return quote+value+quote;
    }
    
    /**
     * Get true if nulls on output replace to empty strings.
     * @return if suppressed, null values replace to empty string
     */
    public boolean isSuppressNulls() {
        return mySuppressNulls;
    }
    
    /**
     * Set true if we want substitute null objects to empty strings.
     * @param suppressNulls if true, null values will be replaced to empty string
     */
    public void setSuppressNulls(boolean suppressNulls) {
        mySuppressNulls = suppressNulls;
    }

    /**
     * Get regular expression the returns value modifiers.
     * @return regular expression for modifiers
     * @see #setModRegExp(String)
     */
    public String getModRegExp() {
        return myModRegExp;
    }

    /**
     * Set regular expression the returns value modifiers.
     * @param modRegExp regular expression for modifiers
     * @see #getModRegExp()
     */
    public void setModRegExp(String modRegExp) {
        myModRegExp = modRegExp;
        // Children added later receive the mod regexp from addChild.
        for ( IVar v:getChilds() ) {
            v.setModRegExp(modRegExp);
        }
    }
    
    /**
     * True if trace mode is on.
     * @return current trace state
     */
    public boolean isTrace() {
        return myTrace;
    }

    /**
     * Set trace mode on-off.
     * @param trace if true, trace is one
     */
    public void setTrace(boolean trace) {
        myTrace = trace;
    }
    
    /**
     * Set trace mode on-off and configure trace stream.
     * @param traceStream trace can be re-directed into trace stream 
     * (mode will be on only in case of not null stream)
     */
    public void setTrace(PrintStream traceStream) {
        myTrace = traceStream!=null; 
        setTraceStream(traceStream);
    } 

    /**
     * Get trace stream for that traces are being write.
     * @return stream tp print trace
     * @see PrintStream
     */
    public PrintStream getTraceStream() {
        return myTraceStream;
    }
    
    /**
     * Reset PrintStream instance. Only instance of PrintStream can be set to.
     * @param traceStream instance of PrintStream
     */
    public void setTraceStream(PrintStream traceStream) {
        myTraceStream = traceStream;
    }
    
    /**
     * Writes to trace stream trace messages 
     * if only trace stream and trace flag are turned on. 
     * @param text text to trace
     */
    public void trace(String text) {
        if ( isTrace() && getTraceStream()!=null ) {
            // Every line of the trace gets the prefix. For example, "a\nb" prints ".T.a" and
            // ".T.b".
            String str = 
                ".T."+
                text.replaceAll("\n", "\n.T.");
            getTraceStream().println(str);
        }
    }

    /**
     * Return current apply type for var.
     * @return current apply type
     * @see #setApplyType(ApplyType)
     * @see #applyValues(String, String, String)
     */
    public ApplyType getApplyType() {
        return myApplyType;  
    }

    /**
     * Set apply type.
     * @param applyType        type to align usage of apply patterns 
     * by {@link #applyValues(String, String, String)} method.
     */
    public void setApplyType(ApplyType applyType) {
        myApplyType = applyType;
    }
    
    /**
     * Suggest vars no to be applied in application process.
     * @return true if this var will not be used in application process
     */
    @Override
    public boolean suspendApply() {
        return mySuspendApply;
    }
    
    /**
     * Suppress text parsing for this var.
     * @param suspendApply if true, this var will not take part in
     * text parsing process
     */
    @Override
    public void setSuspendApply(boolean suspendApply) {
        mySuspendApply = suspendApply;
    }

    /**
     * True if var of such name exists.
     * @param varName name of var to check
     * @return true if var already created
     */
    public boolean exists(String varName) {
        return findFirstVarByName(varName) != null;
    }
    
    /**
     * Load properties from file (load with no overriding).
     * @param fileName name of file with properties (see {@link FileProperties})
     */
    public void load(String fileName) {
        load( fileName, false );
    }
    
    /**
     * Load properties from file
     * @param fileName name of file with properties (see {@link FileProperties})
     * @param override if true, existing vars wil be overridden
     */
    public void load(String fileName, boolean override) {
        FileProperties prop = new FileProperties(fileName);
        prop.load();
        // Property names are themselves run through applyValues before becoming var names.
        for (Object name:prop.keySet()) {
            // Load properties are parsed for variables
            IVar var = new StringVar(applyValues(name.toString()), 
                prop.getProperty(name.toString()));
            // A child of a named var is held under the prefixed name (see addChild)
            String varName = (getVarName().length()>0 ? getVarName()+"." : "") + var.getVarName();
            if ( !exists(varName) ) {
                addChild(var);
            } else {
                // An existing var is overwritten only with override. Otherwise the loaded value is
                // ignored.
                if ( override ) {
                    findFirstVarByName(varName)
                        .setValue(prop.getProperty(name.toString())); 
                }
            }
        }
    }
}
