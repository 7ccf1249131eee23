package com.nordetra.limitd.foliomodel.parser;

import com.nordetra.limitd.utils.BaseXmlParser;

// SKELETON (issue 6)
public class FolioXmlReader extends BaseXmlParser {
}
