/*
 * Keeps one component's settings inside a shared XML file whose Components root holds Component
 * elements told apart by their id and name attributes. The constructor loads the file, or starts
 * an empty Components document when reading fails, then finds or appends the matching Component
 * element that every later edit works on. The set and add methods change that element's children
 * in memory, and the remove methods detach field, dbColumns or adminuser children. Nothing reaches
 * disk until save writes the whole document, and save reports its failures in a message box with
 * localized text instead of throwing.
 */
package pellalix;

import com.almenix.nfc.api.DMessageBox;
import com.almenix.nfc.api.DSite;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.dom.DOMDocument;
import org.dom4j.dom.DOMElement;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public final class ComponentConfigFile
{
    /**
     * The writer from the most recent save, which closes it in that save's finally block.
     */
    public XMLWriter writer;
    public String componentId;
    /**
     * The whole parsed file, including other components' elements, so save writes those back
     * unchanged.
     */
    public Document document;
    /**
     * This component's Component element inside document; the get, set and add methods read or
     * write relative to it.
     */
    private Element componentElement;
    private String componentName;
    private String filePath;
    /**
     * Created on the first call to getMessages.
     */
    private LocalizedStrings messages;
    
    /**
     * The file is read here, at construction, so later changes on disk are not seen unless
     * loadDocument is called again.
     */
    public ComponentConfigFile(final String componentName, final String componentId, final String filePath) {
        this.componentName = componentName;
        this.componentId = componentId;
        this.filePath = filePath;
        this.loadDocument();
    }
    
    /**
     * path is an XPath relative to this component's element. Returns null when nothing matches.
     */
    public final String getElementText(final String path) {
        // selectSingleNode returns the first match in document order, so when several nodes match,
        // only the first one's text is returned.
        final Node single = this.componentElement.selectSingleNode(path);
        if (single != null) {
            return single.getText();
        }
        return null;
    }
    
    public final void setElementText(final String path, final String text) {
        // Passing null for the attributes leaves any existing attributes of the node untouched.
        this.setElementWithAttributes(path, text, null);
    }
    
    /**
     * Updates the first node matching path, or else appends a new element. In that case path is also
     * used as the element name, so it must then be a plain name. Attributes absent from the table
     * are kept.
     */
    public final void setElementWithAttributes(final String path, final String text, final Hashtable attributes) {
        Element element;
        Attribute attribute;
        // The XPath is evaluated against the component element, and the cast requires the match to
        // be an element rather than an attribute or text node.
        if ((element = (Element)this.componentElement.selectSingleNode(path)) == null) {
            (element = new DOMElement(path)).setText(text);
            this.componentElement.add(element);
        }
        else {
            element.setText(text);
        }
        if (attributes != null) {
            // Hashtable rejects null keys and values, so every value reaching the equals test is
            // non-null. Example: with the table {required=yes} and an existing required="no", the
            // attribute becomes "yes"; an existing required="yes" is left as it is.
            for (final String name : (Set<String>) attributes.keySet()) {
                final String value = (String)attributes.get(name);
                if ((attribute = element.attribute(name)) == null) {
                    element.addAttribute(name, value);
                }
                else {
                    if (value.equals(attribute.getValue())) {
                        continue;
                    }
                    attribute.setValue(value);
                }
            }
        }
    }
    
    public final void setDbColumns(final Collection collection) {
        // Each call appends a new dbColumns element, so without a prior removeDbColumns the
        // component holds several. Example: ["id","name"] gives one dbColumns element with two
        // dbColumn children in that order; an empty collection gives an empty dbColumns element.
        final Element element = new DOMElement("dbColumns");
        for (final String text : (Collection<String>) collection) {
            final Element element2 = new DOMElement("dbColumn");
            element2.setText(text);
            element.add(element2);
        }
        this.componentElement.add(element);
    }
    
    public final void addAdminUser(final String username, final String password) {
        // Each call appends another adminuser element with username and password children;
        // removeAdminUsers detaches all of them.
        final Element element = new DOMElement("adminuser");
        final Element element2;
        (element2 = new DOMElement("username")).setText(username);
        element.add(element2);
        final Element element3;
        (element3 = new DOMElement("password")).setText(password);
        element.add(element3);
        this.componentElement.add(element);
    }
    
    public final void addField(final BaseField baseField) {
        // Writes one field element: the type attribute and name come from BaseField's static
        // helpers, css comes from cssClass, and addErrorEvents adds one errorevent child per error
        // event. Fields are only appended, so re-adding a field without removeFields first leaves
        // duplicates.
        final Element element;
        (element = new DOMElement("field")).addAttribute("type", BaseField.typeOf(baseField));
        final Element element2;
        (element2 = new DOMElement("name")).setText(BaseField.nameOf(baseField));
        element.add(element2);
        final Element element3;
        (element3 = new DOMElement("css")).setText(baseField.cssClass);
        element.add(element3);
        this.addErrorEvents(element, BaseField.errorEventsOf(baseField));
        this.componentElement.add(element);
    }
    
    public final void removeFields() {
        final Element rootElement = this.document.getRootElement();
        Node single;
        // The component is looked up again from the document root by id and name instead of
        // through componentElement; if no Component matches, nothing is removed. Detaching takes
        // each node out of its parent, so the next save does not write it.
        if ((single = rootElement.selectSingleNode("//Component[@id = '" + this.componentId + "' and @name='" + this.componentName + "']")) != null) {
            final Collection nodes;
            if ((nodes = single.selectNodes("field")) != null && nodes.size() > 0) {
                final Iterator<Node> iterator = nodes.iterator();
                while (iterator.hasNext()) {
                    iterator.next().detach();
                }
            }
        }
    }
    
    /**
     * Same lookup as removeFields; every dbColumns child of the matching component is detached.
     */
    public final void removeDbColumns() {
        final Element rootElement = this.document.getRootElement();
        Node single;
        if ((single = rootElement.selectSingleNode("//Component[@id = '" + this.componentId + "' and @name='" + this.componentName + "']")) != null) {
            final Collection nodes;
            if ((nodes = single.selectNodes("dbColumns")) != null && nodes.size() > 0) {
                final Iterator<Node> iterator = nodes.iterator();
                while (iterator.hasNext()) {
                    iterator.next().detach();
                }
            }
        }
    }
    
    /**
     * Same lookup as removeFields; every adminuser child of the matching component is detached.
     */
    public final void removeAdminUsers() {
        final Element rootElement = this.document.getRootElement();
        Node single;
        if ((single = rootElement.selectSingleNode("//Component[@id = '" + this.componentId + "' and @name='" + this.componentName + "']")) != null) {
            final Collection nodes;
            if ((nodes = single.selectNodes("adminuser")) != null && nodes.size() > 0) {
                final Iterator<Node> iterator = nodes.iterator();
                while (iterator.hasNext()) {
                    iterator.next().detach();
                }
            }
        }
    }
    
    public final void loadDocument() {
        // readDocument returns null when parsing fails, and an empty Components document is used
        // instead; the next save then writes that document over the file.
        if ((this.document = this.readDocument(this.filePath)) == null) {
            (this.document = new DOMDocument()).setRootElement(new DOMElement("Components"));
        }
        if (this.componentId != null) {
            // With a null componentId the lookup is skipped; otherwise the first Component whose
            // id and name both match is reused.
            this.componentElement = (Element)this.document.getRootElement().selectSingleNode("//Component[@id='" + this.componentId + "' and @name='" + this.componentName + "']");
        }
        // When nothing matched, a new Component element with the id and name attributes is added
        // under the root, so later edits and save include it.
        if (this.componentElement == null) {
            (this.componentElement = new DOMElement("Component")).addAttribute("id", this.componentId);
            this.componentElement.addAttribute("name", this.componentName);
            this.document.getRootElement().add(this.componentElement);
        }
    }
    
    private static final void showAlert(final String message) {
        new DMessageBox().Alert(message);
    }
    
    public final LocalizedStrings getMessages() {
        // The message bundle is loaded lazily, on the first call.
        if (this.messages == null) {
            this.messages = new LocalizedStrings("com.almenix.nfxcomp.xml.PropertiesManagerMessages");
        }
        return this.messages;
    }
    
    public final void save() {
        // A missing parent directory and file are created first; if either cannot be created, an
        // alert names the path and nothing is written. Writing then replaces the file's entire
        // contents with the document.
        try {
            final File file;
            if (!(file = new File(this.filePath)).exists()) {
                if (file.getParentFile() != null && !file.getParentFile().exists() && !file.getParentFile().mkdirs()) {
                    showAlert(MessageFormat.format(this.getMessages().getString("couldNotCreateDirectory"), file.getParentFile().getPath()));
                    return;
                }
                if (!file.createNewFile()) {
                    showAlert(MessageFormat.format(this.getMessages().getString("couldNotCreateFile"), file.getPath()));
                    return;
                }
            }
            // The finally block closes the writer even when write throws, which releases the file
            // handle.
            this.writer = this.createWriter(this.filePath);
            try {
                this.writer.write(this.document);
            }
            finally {
                this.writer.close();
            }
        }
        catch (FileNotFoundException ex) {
            showAlert(MessageFormat.format(this.getMessages().getString("couldNotCreateFile"), this.filePath));
        }
        catch (UnsupportedEncodingException ex2) {
            showAlert(MessageFormat.format(this.getMessages().getString("couldNotCreateFile"), this.filePath));
        }
        catch (IOException ex3) {
            showAlert(MessageFormat.format(this.getMessages().getString("couldNotCreateFile"), this.filePath));
        }
    }
    
    public final void addErrorEvents(final Element element, final Collection collection) {
        // A null collection adds nothing. Each event becomes an errorevent child of element, with
        // active, errorname, message and errorcss children. At most one limit child follows,
        // chosen by the first instanceof test that matches: minimumlength, maximumlength,
        // maximumelements, maximumsize or fileextension.
        if (collection == null) {
            return;
        }
        for (final ErrorEvent errorEvent : (Collection<ErrorEvent>) collection) {
            final Element element2;
            (element2 = new DOMElement("errorevent")).add(createElement("active", String.valueOf(errorEvent.active)));
            element2.add(createElement("errorname", errorEvent.name));
            element2.add(createElement("message", errorEvent.message));
            element2.add(createElement("errorcss", errorEvent.cssName));
            if (errorEvent instanceof ValueRecord) {
                element2.add(createElement("minimumlength", String.valueOf(((ValueRecord)errorEvent).value)));
            }
            else if (errorEvent instanceof IntRecord) {
                element2.add(createElement("maximumlength", String.valueOf(((IntRecord)errorEvent).value)));
            }
            else if (errorEvent instanceof MaxElementsErrorEventBean) {
                element2.add(createElement("maximumelements", String.valueOf(((MaxElementsErrorEventBean)errorEvent).value)));
            }
            else if (errorEvent instanceof MaximumSizeErrorEvent) {
                element2.add(createElement("maximumsize", String.valueOf(((MaximumSizeErrorEvent)errorEvent).value)));
            }
            else if (errorEvent instanceof FileExtensionErrorEvent) {
                // non-empty extensions joined with '|'
                final StringBuffer sb = new StringBuffer();
                // Example: the extensions jpg, an empty string and png build "jpg|" and then
                // "jpg|png|", and the trailing bar is removed to give "jpg|png". A list of only
                // empty entries gives an empty fileextension element.
                for (String extension : (Collection<String>)((FileExtensionErrorEvent)errorEvent).value) {
                    if (extension.length() == 0) {
                        continue;
                    }
                    sb.append(extension).append("|");
                }
                // The check avoids deleting a character from an empty buffer, which would throw.
                if (sb.length() != 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                element2.add(createElement("fileextension", sb.toString()));
            }
            element.add(element2);
        }
    }
    
    private static Element createElement(final String name, final String text) {
        // Builds a detached element whose only content is the given text.
        final Element element = new DOMElement(name);
        element.setText(text);
        return element;
    }
    
    public final Document readDocument(final String systemId) {
        // systemId is passed to SAXReader as a system identifier. Any DocumentException, such as
        // one caused by malformed XML, becomes null for loadDocument.
        try {
            final SAXReader reader = new SAXReader();
            // external entities and DTDs are resolved to empty content
            reader.setEntityResolver(new EntityResolver() {
                public InputSource resolveEntity(final String publicId, final String entityId) {
                    return new InputSource(new StringReader(""));
                }
            });
            return reader.read(systemId);
        }
        catch (DocumentException ex) {
            return null;
        }
    }
    
    public final XMLWriter createWriter(final String path) throws UnsupportedEncodingException, FileNotFoundException {
        // An OutputFormat with an empty indent and newlines turned off writes the document without
        // added indentation or line breaks, in the encoding DSite reports. FileOutputStream
        // truncates any existing file.
        return new XMLWriter(new FileOutputStream(path), new OutputFormat("", false, new DSite().getEncoding()));
    }
}
