// Stand-in for the host program's API, which cannot be had: the host's site tree.
package com.almenix.nfx.sitebrowser;

import com.almenix.nfc.api.DNode;
import com.almenix.nfc.api.DSite;
import com.almenix.nfx.util.ComponentExceptionHandler;
import com.almenix.nfx.util.InternalError;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 * A tree of the open site's pages to pick one from. The pages are read from the file named by
 * system property nfx.site, one page path a line (index.html, members/area.html ...); a page in a
 * folder hangs under that folder's node. The tree's user objects are DNodes, the root is the site
 * root. The title and base URL are not used by this stand-in.
 */
public class SiteBrowser {
    private final JTree tree;

    /**
     * @throws InternalError when the site file cannot be read (told to the handler first)
     */
    public SiteBrowser(String title, String baseUrl, ComponentExceptionHandler handler) {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(new DNode());
        String site = System.getProperty("nfx.site");
        if (site != null) {
            try {
                List lines = Files.readAllLines(new File(site).toPath(), Charset.forName(new DSite().getEncoding()));
                for (Iterator i = lines.iterator(); i.hasNext();) {
                    String page = ((String) i.next()).trim();
                    if (page.length() > 0)
                        addPage(root, page);
                }
            }
            catch (IOException e) {
                handler.handle(e);
                throw new InternalError("cannot read the site " + site, e);
            }
        }
        tree = new JTree(root);
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    }

    public JTree getTree() {
        return tree;
    }

    /**
     * The selected page or folder, null when none is.
     */
    public DNode getSelectedNode() {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        return node == null ? null : (DNode) node.getUserObject();
    }

    /**
     * Adds the page below the nodes of its folders, making the folder nodes that are missing.
     */
    private static void addPage(DefaultMutableTreeNode root, String page) {
        DefaultMutableTreeNode parent = root;
        int slash = page.indexOf('/');
        while (slash >= 0) {
            parent = child(parent, new DNode(page.substring(0, slash + 1)));
            slash = page.indexOf('/', slash + 1);
        }
        child(parent, new DNode(page));
    }

    private static DefaultMutableTreeNode child(DefaultMutableTreeNode parent, DNode node) {
        for (Enumeration e = parent.children(); e.hasMoreElements();) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) e.nextElement();
            if (node.equals(child.getUserObject()))
                return child;
        }
        DefaultMutableTreeNode child = new DefaultMutableTreeNode(node);
        parent.add(child);
        return child;
    }
}
