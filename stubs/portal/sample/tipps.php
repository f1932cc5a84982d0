<html><body><h1>tipps</h1></body></html>
